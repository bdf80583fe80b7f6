/*
 * Drives the SDK's reporting calls through both ReunionSDK and GaiaReport inside a started game,
 * then checks what arrives: events recorded by OrionAPI, back-end reports captured by
 * ReportsTestHook, listener callbacks and the game super properties. Each test first records how
 * many events or reports already exist, so only those added by its own calls are compared.
 * describe also keeps only events stamped with the fixed time T. Back-end reports arrive
 * asynchronously, so awaitReports polls until enough matching reports appear or it gives up.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.constant.AdConstant.AdEvent;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;
import com.meldaro.framework.GameTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.ReportsTestHook;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Fixed event time passed to every timed report here; describe keeps only events carrying it,
     * which drops any other event recorded after the mark.
     */
    private static final long T = 1700000000000L;

    @Test
    public void gaiaReportsRewardAd_reachesTheGamesJsonFormListenerOnceAStep_withTheAdUnit() throws Exception {
        // The reward-ad calls need the activity that start returns.
        Activity activity = GameTestSupport.start();
        List<String> heard = new ArrayList<>();
        GaiaReport.loadRewardAd(activity, "coin", new GaiaLoadRewardAdListener() {
            @Override public void onLoadSuccess(JSONObject params) { heard.add("loaded " + params.optString("adUnitId")); }
        });
        GaiaReport.showRewardAd(activity, "coin", new GaiaShowRewardAdListener() {
            @Override public void onAdShow(JSONObject params) { heard.add("show " + params.optString("adUnitId")); }
            @Override public void onAdComplete(JSONObject params) { heard.add("complete"); }
            @Override public void onAdReward(GaiaAdReward reward, JSONObject params) { heard.add("reward"); }
            @Override public void onAdClosed(JSONObject params) { heard.add("closed"); }
        });
        // Runs pending main-thread work so the listeners' callbacks are recorded before the
        // assertion.
        GameTestSupport.idle();
        // Load success and then each show step are expected exactly once; the two callbacks that
        // read adUnitId see the "coin" unit passed in.
        assertEquals("[loaded coin, show coin, complete, reward, closed]", heard.toString());
    }

    @Test
    public void sdkAndGaiaReports_reachOrionWithTheFieldsTheCodeBuilds() throws Exception {
        GameTestSupport.start();
        // Events recorded before this point, for example during start, are skipped by describe.
        int events = OrionAPI.getReportedEvents().size();
        ReunionSDK.reportEventCustom("stage_clear", T, new JSONObject().put("stage", 3));
        ReunionSDK.reportEventUserSet(new JSONObject().put("vip", 2), T);
        ReunionSDK.reportEventIdentity("id-key", T, null);
        ReunionSDK.reportEventBindMobile("13800000000", T, null);
        // The expected line shows how the positional arguments map: productType=1, payType=2,
        // gift=0, amount=600.
        ReunionSDK.reportEventInfullRequest("o-1", T, "p1", "Gems", 1, 2, 0, 600, null);
        // The V2 success call takes no type arguments, yet the expected event carries
        // productType=0, payType=1 and gift=1.
        ReunionSDK.reportEventInfullSuccessV2("o-2", T, "p1", "Gems", 600, null);
        ReunionSDK.reportEventLogout(T, null);
        // The call passes only cpUserId 7; the expected openId=-500 and userId=0 are not taken
        // from the arguments.
        GaiaReport.reportEventRegister(7, T, null);
        // The login arguments 11 and 22 are expected as firstTime and finalTime, next to the
        // verification fields the call does not pass.
        GaiaReport.reportEventLogin(7, T, 11, 22, null);
        ReunionSDK.reportEventGameAdAddition("level", 2, T, null);
        ReunionSDK.reportEventMediaAppStart(T, "splash", null);

        // The fields are rendered in the order the JSON object iterates its keys, so these strings
        // also fix the field order.
        assertEquals(Arrays.asList(
                "stage_clear stage=3",
                "UserSet vip=2",
                "Identity identityKey=id-key",
                "MobileBind mobile=13800000000",
                "InfullRequest orderNo=o-1 productId=p1 productName=Gems productType=1 payType=2 gift=0 amount=600",
                "InfullSuccessV2 orderNo=o-2 productId=p1 productName=Gems productType=0 payType=1 gift=1 amount=600",
                "Logout",
                "GameRegister cpUserId=7 openId=-500 userId=0",
                "GameLogin cpUserId=7 openId=-500 userId=0 accountVerified=true adult=true age=18 firstTime=11 finalTime=22",
                // The configured media (none in this build) takes no game ad events: reported at once.
                "game_ad_addition actionType=level actionDepth=2 refuseMedia=1",
                "media_callback_app_start callbackNodeName=splash"), describe(events, T));
    }

    @Test
    public void sdkEvents_chainEachToTheOneBefore_underPrefixedNamesAndKeys() throws Exception {
        GameTestSupport.start();
        // Marks where this test's events start, for the position-based subList below.
        int events = OrionAPI.getReportedEvents().size();
        ReunionSDK.reportGameShowStart(new JSONObject().put("scene", "lobby"));
        // A null extra object still produces an event; it is the second of the pair checked.
        ReunionSDK.reportGameShowStart(null);
        // The two events are taken by position right after the mark, so nothing else may report
        // between these calls.
        List<OrionAPI.Event> shown = OrionAPI.getReportedEvents().subList(events, events + 2);
        // The event name gets a "#pub" prefix and each key a "pub" prefix, so "scene" is read back
        // as "pubscene".
        assertEquals("#pubGameShowStart lobby", shown.get(0).name + " " + shown.get(0).fields.getString("pubscene"));
        // Chaining: the second event's pubGaiaPreEventId equals the first event's pubGaiaEventId.
        assertEquals(shown.get(0).fields.getString("pubGaiaEventId"), shown.get(1).fields.getString("pubGaiaPreEventId"));
    }

    @Test
    public void adEvents_needEcpmForLoadAndShow_andARewardCompleteIsAlwaysAward() throws Exception {
        GameTestSupport.start();
        int events = OrionAPI.getReportedEvents().size();
        // A load success without an ecpm value is missing from the expected list, so it is not
        // reported.
        ReunionSDK.reportAdEvent(AdEvent.AD_LOAD_SUCCESS, 10001, "AWARD", "unit-1", null, T, null);
        ReunionSDK.reportAdEvent(AdEvent.AD_SHOW, 10001, "AWARD", "unit-1", "1.25", T, null);
        // A reward complete sent as BANNER without ecpm is still reported, and its adType is
        // expected as AWARD.
        GaiaReport.reportAdEvent(AdEvent.AD_REWARD_COMPLETE, 10001, "BANNER", "unit-1", null, T, null);
        assertEquals(Arrays.asList("ad_show adChannel=10001 adType=AWARD adUnitId=unit-1 ecpmInfo=1.25",
                "ad_reward_complete adChannel=10001 adType=AWARD adUnitId=unit-1"), describe(events, T));
    }

    @Test
    public void gameProperties_setReplaces_updateMerges_unsetRemoves_clearEmpties() throws Exception {
        GameTestSupport.start();
        // This set is fully replaced by the next one, because "old" is absent from every later
        // result.
        ReunionSDK.setSuperProperties(new JSONObject().put("old", 1));
        GaiaReport.setSuperProperties(new JSONObject().put("a", 1).put("b", 2));
        // Update merges: "b" is overwritten to 3, "c" is added and "a" is kept.
        ReunionSDK.updateSuperProperties(new JSONObject().put("b", 3).put("c", 4));
        assertEquals("{\"a\":1,\"b\":3,\"c\":4}", GaiaReport.getSuperProperties().toString());
        GaiaReport.unsetSuperProperties("a");
        assertEquals("{\"b\":3,\"c\":4}", ReunionSDK.getSuperProperties().toString());
        GaiaReport.clearSuperProperties();
        // After a clear the getter returns null, not an empty object.
        assertNull(ReunionSDK.getSuperProperties());
        // An update after clear starts from nothing, and the result is what OrionAPI holds as game
        // properties, so both facades share one store.
        GaiaReport.updateSuperProperties(new JSONObject().put("d", 5));
        assertEquals("{\"d\":5}", OrionAPI.getGameProperties().toString());
    }

    @Test
    public void gameStartAndEnd_reachTheBackEndThroughReportHelper() throws Exception {
        Activity activity = GameTestSupport.start();
        int mark = ReportsTestHook.reports().size();
        ReunionSDK.reportGameStart(activity, T, new JSONObject().put("scene", "lobby"));
        ReunionSDK.reportGameEnd(activity, T + 1, null);
        // Only two reports are expected, so this end with time 0 should not reach the back end.
        ReunionSDK.reportGameEnd(activity, 0, null);
        // Reports are sorted, so gameEnd comes before gameStart; a leading 3 is the report type
        // and a null extra gives empty text.
        assertEquals(Arrays.asList("3 gameEnd " + (T + 1) + " ", "3 gameStart " + T + " {\"scene\":\"lobby\"}"),
                awaitReports(mark, "gameStart", "gameEnd"));
    }

    @Test
    public void preloadRewardAdIds_areRefusedOnceTheSdkIsInited() throws Exception {
        GameTestSupport.start();
        // start has already inited the SDK, so this late id is expected to stay out of the reward
        // ad ids.
        ReunionSDK.initPreloadRewardAdIds(new ArrayList<>(Arrays.asList("late-unit")));
        assertFalse(AppInfoHelper.getRewardAdIds().contains("late-unit"));
    }

    /** Each event reported at time t since the mark: its name, then its fields as key=value. */
    private static List<String> describe(int events, long t) throws Exception {
        List<String> described = new ArrayList<>();
        List<OrionAPI.Event> reported = OrionAPI.getReportedEvents();
        for (OrionAPI.Event event : reported.subList(events, reported.size())) {
            // Events with another time, such as ones made by the SDK itself, are left out.
            if (event.time != t) {
                continue;
            }
            StringBuilder line = new StringBuilder(event.name);
            for (java.util.Iterator<String> keys = event.fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                line.append(' ').append(key).append('=').append(event.fields.get(key));
            }
            described.add(line.toString());
        }
        return described;
    }

    /** Waits for back-end reports after mark of the named events, sorted; each as "type name time extraInfo". */
    private static List<String> awaitReports(int mark, String... names) throws Exception {
        List<String> found = new ArrayList<>();
        // Up to 200 polls 50 ms apart, roughly 10 seconds, stopping once at least as many matches
        // as names are found; on timeout it returns whatever matched.
        for (int i = 0; i < 200 && found.size() < names.length; i++) {
            Thread.sleep(50);
            // Each pass rescans the whole range after the mark, so earlier matches are dropped and
            // collected again.
            found.clear();
            List<String> reports = ReportsTestHook.reports();
            for (String report : reports.subList(mark, reports.size())) {
                // A report is "type json": the text before the first space is the type and the
                // rest is parsed as JSON.
                JSONObject data = new JSONObject(report.substring(report.indexOf(' ') + 1));
                if (Arrays.asList(names).contains(data.optString("eventName"))) {
                    found.add(report.substring(0, report.indexOf(' ')) + " " + data.optString("eventName")
                            + " " + data.optLong("eventTime") + " " + data.optString("extraInfo"));
                }
            }
        }
        // Sorting makes the result independent of the order in which reports arrive.
        Collections.sort(found);
        return found;
    }
}
