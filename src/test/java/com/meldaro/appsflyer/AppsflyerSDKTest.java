/*
 * Tests AppsflyerSDK's setup, its messages to Unity and its permission handling with the AppsFlyer
 * library under Robolectric. initialize sends the OAID to Unity and sets collection flags in
 * AppsFlyerProperties; the customer id and extra data are read back from those same singleton
 * properties. Conversion callbacks are checked as messages to the Unity object named AppsflyerSDK,
 * and the phone-state permission answer is checked in the appsflyer-data preferences. offline runs
 * before GameTestSupport.start in the tests that start network traffic.
 */
package com.meldaro.appsflyer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.appsflyer.AppsFlyerProperties;
import com.lanrelor.orion.sdk.core.utils.OrionDeviceHelper;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameTestSupport;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * AppsFlyer calls its own servers (settings, launches, events); under Robolectric it gets no
 * further than its settings request, and its worker fails to build launch and event requests on
 * the JVM. Tests send every request that is not for loopback to a closed local port.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsflyerSDKTest {

    /**
     * A singleton, so properties it sets carry across tests in the same JVM, which the customer id
     * check allows for.
     */
    private final AppsflyerSDK sdk = AppsflyerSDK.getInstance();

    @Test
    public void initializeAndStart_configureAppsFlyer_sendTheOaidToUnity_andKeepTheFirstCustomerUserId() throws Exception {
        offline();
        GameTestSupport.start();
        AppsFlyerProperties properties = AppsFlyerProperties.getInstance();
        // The id is read before the test sets one, since an id already set in these properties
        // would be kept.
        String before = properties.getString(AppsFlyerProperties.APP_USER_ID);
        int mark = GameTestSupport.mark();

        sdk.initialize("dev-key");
        assertEquals(OrionDeviceHelper.getMsaIdInfoSync(), GameTestSupport.awaitUnity(mark, "SetOaid"));
        assertEquals("true true", properties.getBoolean(AppsFlyerProperties.COLLECT_IMEI, false) + " "
                + properties.getBoolean(AppsFlyerProperties.COLLECT_ANDROID_ID, false));
        sdk.setCustomerUserId("player-1");
        sdk.setCustomerUserId("player-2");
        // The first id set wins: with none set before, "player-1" stays and "player-2" is ignored.
        assertEquals(before == null ? "player-1" : before, properties.getString(AppsFlyerProperties.APP_USER_ID));

        JSONObject payload = new JSONObject("{\"level\":3,\"reward\":{\"gems\":5}}");
        sdk.setAdditionalData(payload);
        // The additional data is kept as a JSON string, parsed back here to compare the nested
        // value.
        JSONObject kept = new JSONObject(properties.getString(AppsFlyerProperties.ADDITIONAL_CUSTOM_DATA));
        assertEquals("3 5", kept.getInt("level") + " " + kept.getJSONObject("reward").getInt("gems"));
        sdk.sendEvent("level_up", payload);
    }

    @Test
    public void conversionCallbacks_reachUnitysAppsflyerSDKObject() throws Exception {
        GameTestSupport.start();
        int mark = GameTestSupport.mark();
        // A TreeMap yields its keys in sorted order, the same order as in the expected JSON text.
        Map<String, Object> conversion = new TreeMap<>();
        conversion.put("af_status", "Non-organic");
        conversion.put("media_source", "store_ads");

        sdk.onConversionDataSuccess(conversion);
        sdk.onConversionDataFail("timeout");
        sdk.onAppOpenAttribution(Collections.singletonMap("link", "game://open"));
        sdk.onAttributionFailure("bad link");

        List<String> sent = new ArrayList<>();
        // Keeps only messages after the mark that go to the AppsflyerSDK object, each as "method
        // message".
        for (UnityPlayer.Message message : UnityPlayer.getSentMessages().subList(mark, UnityPlayer.getSentMessages().size())) {
            if (message.obj.equals("AppsflyerSDK")) {
                sent.add(message.method + " " + message.msg);
            }
        }
        assertEquals(Arrays.asList(
                "OnConversionDataSuccess {\"af_status\":\"Non-organic\",\"media_source\":\"store_ads\"}",
                "OnConversionDataFail timeout",
                "OnAppOpenAttribution {\"link\":\"game:\\/\\/open\"}",
                "OnAppOpenAttributionFailure bad link"), sent);
    }

    @Test
    public void theGameAsksForPhoneState_andKeepsTheAnswerForAppsFlyer_grantedOrDenied() throws Exception {
        offline();
        GameActivity activity = GameTestSupport.start();
        SharedPreferences kept = activity.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String[] asked = {Manifest.permission.READ_PHONE_STATE};
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        // The game must ask with request code 1 for exactly READ_PHONE_STATE.
        assertEquals(1, request.requestCode);
        assertArrayEquals(asked, request.requestedPermissions);

        // Granted under code 1 must store true.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        boolean granted = kept.getBoolean(Manifest.permission.READ_PHONE_STATE, false);
        // An empty result array counts as denied and must store false.
        activity.onRequestPermissionsResult(1, asked, new int[0]);
        boolean deniedWithoutResult = kept.getBoolean(Manifest.permission.READ_PHONE_STATE, true);
        // A result under request code 2 must leave the stored false unchanged, which the last
        // read, with default true, confirms.
        activity.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals("true false false", granted + " " + deniedWithoutResult + " "
                + kept.getBoolean(Manifest.permission.READ_PHONE_STATE, true));
    }

    /**
     * Replaces the JVM-wide default ProxySelector: localhost goes direct and every other host goes
     * through an HTTP proxy at loopback port 1, so those connections fail on this machine;
     * connectFailed ignores the failures.
     */
    private static void offline() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("localhost".equals(uri.getHost())) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }
}
