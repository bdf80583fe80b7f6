package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void fromJson_readsTheConfigKeys_andMissingOnesAreZeroOrEmpty() {
        AppInfo info = AppInfo.fromJson("{\"channelName\":\"mini\",\"channelId\":2,\"apcId\":7,\"appId\":\"10001\","
                + "\"versionCode\":3,\"subChannelId\":5,\"screenOrientation\":1,\"latestPrivacyVersion\":\"2\","
                + "\"privacyPolicy\":\"http://localhost/p\",\"channelParams\":{\"AppID\":\"288\"},"
                + "\"funcAdConfigs\":{\"revive\":\"ad-1\"}}");

        assertEquals("mini", info.getChannelName());
        assertEquals(2, info.getChannelId());
        assertEquals(7, info.getApcId());
        assertEquals("10001", info.getAppId());
        assertEquals(3, info.getVersionCode());
        assertEquals(5, info.getSubChannelId());
        assertEquals(1, info.getScreenOrientation());
        assertEquals("2", info.getLatestPrivacyVersion());
        assertEquals("http://localhost/p", info.getPrivacyPolicy());
        assertEquals("288", info.getChannelParams().optString("AppID"));
        assertEquals("ad-1", info.getFuncAdConfigs().get("revive"));
        assertEquals(0, info.getGameId());
        assertEquals("", info.getAppKey());
    }

    @Test
    public void fromJson_givesNullForTextThatIsNoJsonObject_andUpdatePckConfigSetsTheNewestAddress() throws Exception {
        assertNull(AppInfo.fromJson("not json"));

        AppInfo info = AppInfo.fromJson("{}");
        info.updatePckConfig(new JSONObject().put("newestPckAddress", "http://localhost/app.apk"));
        assertEquals("http://localhost/app.apk", info.getNewestPckAddress());
    }
}
