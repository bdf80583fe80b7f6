/*
 * Robolectric tests of the rewarded-ad flow in AdvertisingProxy, checked through two outputs: the
 * messages sent to the Unity object "AdvertisingProxy" and the events reported through OrionAPI.
 * Each test first records how long both lists are, and the helpers read only entries added after
 * that, so output from earlier tests is ignored. MiAdTestHook's no-fill switch makes reward video
 * loads fail. The retry test moves the main looper's clock by hand, so each retry falls due at a
 * known time.
 */
package com.meldaro.gaia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.meldaro.ads.common.AdvertisingProxy;
import com.meldaro.framework.GameTestSupport;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.rewardvideoad.MiAdTestHook;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReunionRewardAdsTest {

    /**
     * Every test calls initialize("game", "Gaia") on it before loading or showing; the "Gaia"
     * argument comes back as the Mediation field of close messages.
     */
    private final AdvertisingProxy ads = AdvertisingProxy.getInstance();

    @After
    public void adsFillAgain() {
        // The no-fill switch lives in a static field of MMAdRewardVideo, so a test that left it on
        // would make every later load fail.
        MiAdTestHook.setNoFill(false);
    }

    @Test
    public void aRewardAd_loadsShowsAndCloses_eachStepReachingUnityOnce_andTheNextOneLoads() throws Exception {
        GameTestSupport.start();
        // Positions in the sent-message and reported-event lists; unity(mark) and since(events)
        // read only entries added after them.
        int mark = GameTestSupport.mark();
        int events = OrionAPI.getReportedEvents().size();

        ads.initialize("game", "Gaia");
        assertTrue(ads.isReadyRewardAd("shop"));
        ads.showRewardAds("shop");
        assertFalse("the shown ad is used up", ads.isReadyRewardAd("shop"));
        GameTestSupport.idle();

        List<UnityPlayer.Message> sent = unity(mark);
        // Two loads bracket the show: the first comes from initialize and the second is started by
        // the close.
        assertEquals("[OnRewardAdLoaded, OnRewardAdShow, OnRewardAdClose, OnRewardAdLoaded]", methods(sent));
        assertEquals("default", sent.get(0).msg);
        assertEquals("impression", sent.get(1).msg);
        JSONObject close = new JSONObject(sent.get(2).msg);
        // The three close fields are joined into one string so that a single assert checks them
        // all.
        assertEquals("shop succ Gaia", close.getString("Placement") + " " + close.getString("Status") + " " + close.getString("Mediation"));
        assertTrue("the close loads the next ad", ads.isReadyRewardAd("shop"));

        List<String> names = new ArrayList<>();
        for (OrionAPI.Event event : since(events)) {
            names.add(event.name);
            // Every reported event, including the reload's, names the same unit "default", channel
            // 10001 and type AWARD.
            assertEquals("default 10001 AWARD", event.fields.getString("adUnitId") + " "
                    + event.fields.getInt("adChannel") + " " + event.fields.getString("adType"));
        }
        // Nine events: the first load and its success, the show request and show, the reward pair,
        // the close, then the reload's two.
        assertEquals(Arrays.asList("ad_load", "ad_load_success", "#pubAdShowReq", "ad_show", "ad_reward_complete",
                "#pubAdReward", "ad_close", "ad_load", "ad_load_success"), names);
    }

    @Test
    public void aFailedLoad_isRetriedAfter2_4And8Seconds_thenGivenUpUntilTheGameLoadsAgain() throws Exception {
        GameTestSupport.start();
        MiAdTestHook.setNoFill(true);
        int events = OrionAPI.getReportedEvents().size();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        ads.initialize("game", "Gaia");
        List<Integer> failures = new ArrayList<>();
        failures.add(failures(events));
        // The cumulative times are 1999, 2000, 6000, 14000 and 74000 ms. Retries fall at 2000 (2 s
        // after the first failure), 6000 (4 s later) and 14000 (8 s later), and nothing more
        // happens in the last minute.
        for (long millis : new long[]{1999, 1, 4000, 8000, 60000}) {
            looper.idleFor(Duration.ofMillis(millis));
            failures.add(failures(events));
        }
        // One failure comes from initialize, then one per retry; the count stays at 4 once the
        // retries stop.
        assertEquals(Arrays.asList(1, 1, 2, 3, 4, 4), failures);
        List<OrionAPI.Event> reported = since(events);
        // The last failure's reason carries the no-fill error code -104.
        assertEquals("errorCode : -104, errorMsg : \u5e7f\u544a\u9519\u8bef(-104)",
                reported.get(reported.size() - 1).fields.getString("pubFailReason"));

        // With fill back on, an explicit load succeeds again, so giving up stops only the
        // automatic retries.
        MiAdTestHook.setNoFill(false);
        int mark = GameTestSupport.mark();
        ads.loadRewardedVideo("shop");
        assertEquals("default", GameTestSupport.awaitUnity(mark, "OnRewardAdLoaded"));
    }

    @Test
    public void aShowWithNothingLoaded_closesAsFail_withoutAskingTheSdk() throws Exception {
        GameTestSupport.start();
        MiAdTestHook.setNoFill(true);
        ads.initialize("game", "Gaia");
        int mark = GameTestSupport.mark();
        int events = OrionAPI.getReportedEvents().size();

        // With no-fill on, initialize left nothing loaded for the placement.
        assertFalse(ads.isReadyRewardAd("shop"));
        ads.showRewardAds("shop");
        GameTestSupport.idle();

        List<UnityPlayer.Message> sent = unity(mark);
        // Only a close with Status fail reaches Unity, and no reported event follows the show.
        assertEquals("[OnRewardAdClose]", methods(sent));
        JSONObject close = new JSONObject(sent.get(0).msg);
        assertEquals("shop fail", close.getString("Placement") + " " + close.getString("Status"));
        assertEquals(0, since(events).size());
    }

    /**
     * A view of the events reported after the first events entries.
     */
    private static List<OrionAPI.Event> since(int events) {
        List<OrionAPI.Event> reported = OrionAPI.getReportedEvents();
        return reported.subList(events, reported.size());
    }

    /**
     * Counts only the ad_load_fail events reported since that position.
     */
    private static int failures(int events) {
        int count = 0;
        for (OrionAPI.Event event : since(events)) {
            count += event.name.equals("ad_load_fail") ? 1 : 0;
        }
        return count;
    }

    /**
     * Keeps the messages after mark that go to the Unity object AdvertisingProxy and drops any
     * sent to other objects.
     */
    private static List<UnityPlayer.Message> unity(int mark) {
        List<UnityPlayer.Message> sent = new ArrayList<>();
        for (UnityPlayer.Message message : UnityPlayer.getSentMessages().subList(mark, UnityPlayer.getSentMessages().size())) {
            if (message.obj.equals("AdvertisingProxy")) {
                sent.add(message);
            }
        }
        return sent;
    }

    /**
     * Gives the method names in List.toString form, such as "[A, B]", which is what the asserts
     * compare against.
     */
    private static String methods(List<UnityPlayer.Message> sent) {
        List<String> methods = new ArrayList<>();
        for (UnityPlayer.Message message : sent) {
            methods.add(message.method);
        }
        return methods.toString();
    }
}
