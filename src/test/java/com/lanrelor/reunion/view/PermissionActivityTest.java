package com.lanrelor.reunion.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.lanrelor.reunion.core.helper.PermissionHelper;
import com.lanrelor.reunion.core.listener.ReqPermissionListener;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    private Activity host;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void permissionActivity_requestsStoredPermissions_andHandsBackTheResult() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        PermissionHelper.requestPermissions(host, perms, new ReqPermissionListener() {
            @Override
            public void onResult(String[] permissions, int[] grantResults) {
                calls.add(Arrays.toString(permissions) + Arrays.toString(grantResults));
            }
        });
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();

        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(perms, request.requestedPermissions);
        assertEquals(PermissionHelper.getReqPermInfo().getRequestCode(), request.requestCode);

        screen.onRequestPermissionsResult(request.requestCode, perms, new int[]{-1});
        assertTrue(screen.isFinishing());
        assertEquals("[[android.permission.READ_PHONE_STATE][-1]]", calls.toString());
    }

    @Test
    public void reqInstallPermissionActivity_opensUnknownSourcesPage_andFinishesOnReturn() {
        PermissionHelper.startInstallPermissionSettingActivity(host, new ReunionCommonListener() {
            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        ReqInstallPermissionActivity screen = Robolectric.buildActivity(ReqInstallPermissionActivity.class, started).setup().get();

        ShadowActivity.IntentForResult settings = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals("package:" + host.getPackageName(), settings.intent.getDataString());
        assertTrue(calls.isEmpty());

        Shadows.shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        assertEquals("[finish]", calls.toString());
    }
}
