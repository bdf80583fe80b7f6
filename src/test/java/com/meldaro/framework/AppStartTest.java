/*
 * Checks the SDK's start-up under Robolectric in three stages: what the application start alone
 * sets up (config, channel adapter factory, ad adapter), what the Unity-driven initialize adds
 * (SetInitialized, Orion default properties, device id, ad init events), and how long the private
 * async init waits when an MSA certificate is stored. Static SDK state lasts for the whole
 * sandbox, so GameTestSupport.start() initialises only once and the later checks read what that
 * single init left behind.
 */
package com.meldaro.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.support.ReunionPrefs;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.ReunionSdkApplication;
import com.lanrelor.reunion.apiadapter.AdapterHelper;
import com.lanrelor.reunion.apiadapter.mini.AdapterFactory;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.BaseInfoHelper;
import com.lanrelor.reunion.core.helper.ConfigHelper;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theAppStartLoadsTheConfig_findsTheChannelFactory_andInitsTheApplication() throws Exception {
        // The config is read again here only to get expected values; the asserts below compare
        // them with what the application start already applied.
        JSONObject config = ConfigHelper.loadConfigJson(RuntimeEnvironment.getApplication());
        // Robolectric builds the application object (TestMyApplication in tests), and the SDK must
        // have registered that same object as its instance.
        assertSame(RuntimeEnvironment.getApplication(), ReunionSdkApplication.getInstance());
        assertEquals(config.getString("channelName"), AppInfoHelper.getAppInfo().getChannelName());
        assertEquals(config.getString("baseUrl"), SDKConfig.getBaseUrl());
        // AdapterFactory is the mini channel's class, so this checks that the channel's own
        // factory was found rather than some other adapter factory.
        assertTrue(ReunionSDK.getAdapterFactory() instanceof AdapterFactory);
        assertTrue(AdapterHelper.getAdAdapter() != null);
        assertTrue(ReunionSDK.isApplicationInited());
    }

    @Test
    public void initializeRunsTheWholeChain_andUnityIsToldTheSdkIsInitialised() throws Exception {
        GameTestSupport.start();
        // Mark 0 searches every Unity message since the sandbox began, so SetInitialized is still
        // found when an earlier test in this run did the init.
        assertEquals("true", GameTestSupport.awaitUnity(0, "SetInitialized"));
        assertTrue(ReunionSDK.isSdkInited());
        // The back-end's app config, Orion with the config's ids, device info, channel and ad init.
        assertEquals(SDKConfig.getBaseUrl() + "/pck/" + ReunionSDK.getApcId() + "/latest.apk",
                AppInfoHelper.getAppInfo().getNewestPckAddress());
        // The channel id is compared as an int and the other ids as strings, matching the types
        // Orion's default properties hold.
        JSONObject orion = OrionAPI.getDefaultProperties();
        assertEquals(ReunionSDK.getAppId(), orion.getString("appId"));
        assertEquals(ReunionSDK.getChannelId(), orion.getInt("channelId"));
        assertEquals(ReunionSDK.getSubChannelId(), orion.getString("subChannelId"));
        assertFalse(BaseInfoHelper.getDeviceId().isEmpty());
        List<String> names = new ArrayList<>();
        for (OrionAPI.Event event : OrionAPI.getReportedEvents()) {
            names.add(event.name);
        }
        // Event names are collected in reported order, but only their presence is checked; the
        // whole list goes into the failure message.
        assertTrue(names.toString(), names.contains("#pubAdInitAppSuccess") && names.contains("#pubAdInitSuccess"));
    }

    @Test
    public void withAnMsaCert_theInitWaitEndsWithTheCertCheck_notAfterThreeSeconds() throws Exception {
        // start() comes first so the SDK is inited and a GameActivity exists to pass into
        // initSdkAsync.
        GameActivity game = GameTestSupport.start();
        // A PEM-shaped value under "msaCertInfo" makes the stored-cert path run; the finally
        // removes it so later tests in the sandbox see no cert.
        ReunionPrefs.putValue("msaCertInfo", "-----BEGIN CERTIFICATE-----\nMIIBmsa\n-----END CERTIFICATE-----\n");
        // initSdkAsync is private, so it is reached by reflection; invoke(null, ...) works because
        // it is static.
        Method initSdkAsync = ReunionSDK.class.getDeclaredMethod("initSdkAsync", Activity.class, ReunionCommonListener.class);
        initSdkAsync.setAccessible(true);
        AtomicReference<Long> waited = new AtomicReference<>();
        long start = System.currentTimeMillis();
        try {
            // The listener records the milliseconds between the call and its callback, for example
            // 120 if it fires 120 ms later.
            initSdkAsync.invoke(null, game, (ReunionCommonListener) () -> waited.set(System.currentTimeMillis() - start));
            // await polls for up to 10 s, so a late callback still gets recorded; the assert then
            // needs the wait to be under 1000 ms, and a callback at 3000 ms would fail.
            assertTrue(GameTestSupport.await(waited) < 1000);
        } finally {
            ReunionPrefs.remove("msaCertInfo");
        }
    }
}
