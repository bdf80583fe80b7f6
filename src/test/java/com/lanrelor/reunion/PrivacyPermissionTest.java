/*
 * Drives the privacy and permission entry points through Robolectric. Each listener callback is
 * recorded as a string in the shared calls list, and click presses dialog buttons. The first two
 * tests compare the full ordered list of answers, so each entry's position shows which dialog or
 * stored flag produced it. The last two follow a launched screen: the intent the game started
 * builds PermissionActivity or ReqInstallPermissionActivity, and the permission or activity result
 * is fed back to it. The test then checks that the screen finishes and the caller's callback
 * fires.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.lanrelor.reunion.core.helper.PermissionHelper;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.UserOperateListener;
import com.lanrelor.reunion.view.PermissionActivity;
import com.lanrelor.reunion.view.ReqInstallPermissionActivity;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameTestSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The privacy and permission calls of ReunionSDK, GaiaPrivacy and GaiaCommon, with their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPermissionTest {

    /**
     * A fresh list for each test, since JUnit creates a new instance per test method; entries look
     * like "sdk agree".
     */
    private final List<String> calls = new ArrayList<>();

    private UserOperateListener operate(final String name) {
        return new UserOperateListener() {
            @Override
            public void onAgree() {
                calls.add(name + " agree");
            }

            @Override
            public void onRefuse() {
                calls.add(name + " refuse");
            }
        };
    }

    private ReunionPermissionListener permission(final String name) {
        return new ReunionPermissionListener() {
            @Override
            public void hasAgreed() {
                calls.add(name + " hasAgreed");
            }

            @Override
            public void onAgree() {
                calls.add(name + " agree");
            }

            @Override
            public void onRefuse() {
                calls.add(name + " refuse");
            }
        };
    }

    /** Presses a button of the dialog just shown. */
    private static void click(int button) {
        // Idling first lets a dialog posted to the main looper appear; idling after the click lets
        // the button's callback run before the caller inspects calls.
        GameTestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        GameTestSupport.idle();
    }

    @Test
    public void privacyDialogs_answerAgreeOrRefuse_andTheConsentGivenAtLaunchCounts() throws Exception {
        GameActivity activity = GameTestSupport.start();

        ReunionSDK.openPrivacy(activity, operate("sdk"));
        click(DialogInterface.BUTTON_POSITIVE);
        GaiaPrivacy.openPrivacy(activity, operate("gaia"));
        click(DialogInterface.BUTTON_NEGATIVE);
        // checkPrivacy answers hasAgreed without any dialog because consent was already given at
        // launch, and the channel privacy answers agree without a click.
        GaiaPrivacy.checkPrivacy(activity, new CheckPrivacyListener() {
            @Override
            public void hasAgreed() {
                calls.add("check hasAgreed");
            }

            @Override
            public void onAgree() {
                calls.add("check agree");
            }

            @Override
            public void onRefuse() {
                calls.add("check refuse");
            }
        });
        GaiaPrivacy.openChannelPrivacy(activity, new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                calls.add("channel agree");
            }

            @Override
            public void onRefuse() {
                calls.add("channel refuse");
            }
        });

        // The flag stays true even after the refusal in the Gaia dialog.
        assertTrue(GaiaPrivacy.checkPrivacyFlag());
        assertEquals(Arrays.asList("sdk agree", "gaia refuse", "check hasAgreed", "channel agree"), calls);
    }

    @Test
    public void checkPermission_asksUntilThePermissionNoticeIsAgreed_thenTheStoredFlagAnswers() throws Exception {
        GameActivity activity = GameTestSupport.start();
        // An earlier relaunch in this process (checkPrivacy finding consent) would answer hasAgreed.
        Field agreed = ReunionSDK.class.getDeclaredField("permissionAgreed");
        agreed.setAccessible(true);
        // Resets the private static flag so the first checkPermission asks again instead of
        // answering hasAgreed.
        agreed.set(null, false);

        // This first checkPermission's answer, agree, is recorded before any click, as the
        // expected list shows.
        ReunionSDK.checkPermission(activity, permission("check"));
        ReunionSDK.openPermission(activity, operate("sdk"));
        click(DialogInterface.BUTTON_NEGATIVE);
        GaiaPrivacy.openPermission(activity, operate("gaia"));
        click(DialogInterface.BUTTON_POSITIVE);
        // Once the Gaia permission dialog has been agreed, checkPermission answers hasAgreed from
        // the stored flag.
        ReunionSDK.checkPermission(activity, permission("check"));
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        ReunionSDK.openPermission(activity, operate("again"));
        GameTestSupport.idle();

        // openPermission after agreement shows no new dialog, so the latest dialog is unchanged,
        // and it answers agree at once.
        assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("check agree", "sdk refuse", "gaia agree", "check hasAgreed", "again agree"), calls);
    }

    @Test
    public void commonPermissionCalls_checkRequestThroughPermissionActivity_andOpenTheSettings() throws Exception {
        GameActivity activity = GameTestSupport.start();
        String phone = Manifest.permission.READ_PHONE_STATE;
        String[] asked = {phone};
        // -1 is PackageManager's denied value and 0 is granted, as the later check, phone granted
        // and camera denied, shows.
        assertEquals(-1, GaiaCommon.checkAccessPermission(activity, phone));

        // Clearing the started intents makes getNextStartedActivity return the one that
        // requestPermissionList starts.
        shadowOf(activity).clearNextStartedActivities();
        GaiaCommon.requestPermissionList(activity, asked, (permissions, grantResults) ->
                calls.add(Arrays.toString(permissions) + Arrays.toString(grantResults)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent builds the PermissionActivity, whose setup issues the permission
        // request read back below.
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(asked, request.requestedPermissions);
        // The grant is applied to the application before the result is delivered, so the later
        // checkAccessPermissions sees phone as granted.
        shadowOf(activity.getApplication()).grantPermissions(phone);
        screen.onRequestPermissionsResult(request.requestCode, asked, new int[]{0});

        assertTrue(screen.isFinishing());
        // The callback receives the permissions and results arrays, recorded as [permission][0].
        assertEquals(Arrays.asList("[" + phone + "][0]"), calls);
        assertArrayEquals(new int[]{0, -1}, GaiaCommon.checkAccessPermissions(activity, new String[]{phone, Manifest.permission.CAMERA}));

        // startPermissionSettings opens the app details settings page for this package.
        GaiaCommon.startPermissionSettings(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void installPermission_opensTheUnknownSourcesPage_andAnswersWhenThePlayerComesBack() throws Exception {
        GameActivity activity = GameTestSupport.start();
        // The install-unknown-apps permission starts off not granted in the test package manager.
        assertFalse(PermissionHelper.hasInstallPermission(activity));

        shadowOf(activity).clearNextStartedActivities();
        PermissionHelper.startInstallPermissionSettingActivity(activity, () -> calls.add("finish"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        ReqInstallPermissionActivity screen = Robolectric.buildActivity(ReqInstallPermissionActivity.class, started).setup().get();
        ShadowActivity.IntentForResult page = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, page.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), page.intent.getDataString());
        // No callback yet: finish waits for the settings page to return.
        assertTrue(calls.isEmpty());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Allowing package installs and then returning RESULT_OK makes the screen finish and run
        // the callback exactly once.
        shadowOf(screen).receiveResult(page.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("finish"), calls);
        assertTrue(PermissionHelper.hasInstallPermission(activity));
    }
}
