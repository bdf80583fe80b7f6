/*
 * Checks that the config getters of ReunionSDK, GaiaConfig, GaiaDevice and ReunionProxy agree with
 * the config JSON loaded from the app. It also checks that an orientation set by the game
 * overrides the server's and that the latest app URL is built from the back-end's package path. A
 * last test shows that a newer privacy version from the server rewrites the privacy URLs.
 * setStatic writes private static fields by reflection to put helper state back to a chosen point;
 * that state is shared with the other tests and with the init thread that GameTestSupport.start
 * runs.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.constant.Orientation;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.ConfigHelper;
import com.lanrelor.reunion.core.helper.PrivacyVersionHelper;
import com.lanrelor.reunion.core.listener.ReunionLatestAppUrlListener;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameTestSupport;
import com.meldaro.gaia.ReunionProxy;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigQueriesTest {

    /**
     * The privacy entries are read both from the loaded config and from ReunionProxy's privacy
     * config JSON.
     */
    private static final String[] PRIVACY_KEYS = {"userAgreement", "privacyPolicy", "shareSdkUrl", "childProtectUrl", "personalInfoUrl"};

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void theGettersAnswerFromTheConfig() throws Exception {
        GameTestSupport.start();
        JSONObject config = ConfigHelper.loadConfigJson(RuntimeEnvironment.getApplication());
        ReunionProxy proxy = ReunionProxy.getInstance();
        String appId = config.getString("appId");
        int channelId = config.getInt("channelId");
        // subChannelId is an int in the config, but the three getters return it as a string, so
        // the expected value is converted once here.
        String subChannelId = String.valueOf(config.getInt("subChannelId"));
        assertEquals(appId, ReunionSDK.getAppId());
        assertEquals(appId, GaiaConfig.getAppId());
        assertEquals(channelId, ReunionSDK.getChannelId());
        assertEquals(channelId, GaiaConfig.getChannelId());
        assertEquals(channelId, proxy.getChannelId());
        assertEquals(subChannelId, ReunionSDK.getSubChannelId());
        assertEquals(subChannelId, GaiaConfig.getSubChannelId());
        assertEquals(subChannelId, proxy.getSubChannelId());
        assertEquals(config.getString("channelName"), GaiaConfig.getChannelName());
        assertEquals(config.getInt("apcId"), GaiaConfig.getApcId());
        assertEquals(config.getInt("companyId"), ReunionSDK.getCompanyId());
        assertEquals(config.getInt("cpChannelId"), GaiaConfig.getCpChannelId());
        JSONObject privacy = new JSONObject(proxy.getPrivacyConfig());
        for (String key : PRIVACY_KEYS) {
            // The key is the assertion message, so a failure names the privacy entry that differs.
            assertEquals(key, config.getString(key), privacy.getString(key));
        }
        assertFalse(GaiaDevice.getDeviceId().isEmpty());
        assertEquals(GaiaDevice.getDeviceId(), ReunionSDK.getDeviceId());
        assertEquals(ReunionSDK.getClientId(), GaiaDevice.getClientId());
        assertEquals(ReunionSDK.getEmulator(), GaiaDevice.getEmulator());
    }

    @Test
    public void theOrientationSetByTheGameWinsOverTheServerConfig() throws Exception {
        GameActivity game = GameTestSupport.start();
        // The launcher asks for portrait; the back-end's app config says 0 (none).
        assertEquals(Orientation.PORT, ReunionSDK.getAppOrientation());
        assertEquals(0, AppInfoHelper.getAppInfo().getScreenOrientation());
        // Setting LAND through GaiaConfig is seen by both getters, even though the server config
        // still says 0.
        GaiaConfig.setAppOrientation(game, Orientation.LAND);
        try {
            assertEquals(Orientation.LAND, GaiaConfig.getAppOrientation());
            assertEquals(Orientation.LAND, ReunionSDK.getAppOrientation());
        } finally {
            // Set back to portrait in finally so later tests in the process, which expect PORT,
            // are not left in landscape.
            ReunionSDK.setAppOrientation(game, Orientation.PORT);
        }
    }

    @Test
    public void theLatestAppUrlComesFromTheBackEndsPackageConfig() throws Exception {
        GameTestSupport.start();
        AtomicReference<String> url = new AtomicReference<>();
        GaiaConfig.getAppLatestUrl(new ReunionLatestAppUrlListener() {
            @Override
            public void onSuccess(String latestUrl) {
                url.set(latestUrl);
            }

            @Override
            public void onFailed(String msg) {
                url.set("failed: " + msg);
            }
        });
        // With a base URL B and apc id 5 the expected value is B/pck/5/latest.apk; if onFailed
        // fires, await returns the failure text and the assertion shows it.
        assertEquals(SDKConfig.getBaseUrl() + "/pck/" + GaiaConfig.getApcId() + "/latest.apk", GameTestSupport.await(url));
    }

    @Test
    public void aNewerPrivacyVersionFromTheServerBringsItsUrlsIntoThePrivacyConfig() throws Exception {
        GameTestSupport.start();
        // The init thread checks the privacy version once more right after SetInitialized; let
        // that finish before the flags are set back.
        Thread.sleep(200);
        // As if the local version were older than the server's and the app config not yet fetched.
        setStatic(PrivacyVersionHelper.class, "latestPrivacyVersion", "0");
        // With the server config marked neither ready nor loading, initServerAppConfig does a
        // fresh fetch, whose end the awaited callback reports.
        setStatic(PrivacyVersionHelper.class, "latestVersionUpdated", false);
        setStatic(AppInfoHelper.class, "serverConfigReady", false);
        setStatic(AppInfoHelper.class, "serverConfigLoading", false);
        AtomicReference<Boolean> fetched = new AtomicReference<>();
        AppInfoHelper.initServerAppConfig(fetched::set);
        // The callback must receive true before the privacy config is read.
        assertTrue(GameTestSupport.await(fetched));
        JSONObject privacy = new JSONObject(ReunionProxy.getInstance().getPrivacyConfig());
        for (String key : PRIVACY_KEYS) {
            // The message carries the key and the whole privacy JSON, to show which URL was not
            // rewritten.
            assertTrue(key + ": " + privacy, privacy.getString(key).startsWith(SDKConfig.getBaseUrl() + "/privacy/"));
        }
    }
}
