/*
 * Drives AdAdapter directly on a bare Robolectric activity, without the game framework, through
 * init, load and show of reward ads. Every listener callback goes into one list, and the order of
 * entries is what the tests assert. That order shows that init, load and refusals answer at once,
 * while the show steps of a played ad appear only after the main looper is idled. A show with no
 * ad loaded for that id gives -2002, and a blank id gives -2000.
 */
package com.lanrelor.reunion.apiadapter.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.listener.AdInitListener;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest {

    /**
     * Shared by both listeners, so load, show and error entries interleave in the order they
     * happen.
     */
    private final List<String> heard = new ArrayList<>();

    private final GaiaLoadRewardAdListener loadListener = new GaiaLoadRewardAdListener() {
        @Override public void onLoadSuccess() { heard.add("loaded"); }
        @Override public void onLoadFail(int code, String msg) { heard.add("loadFail " + code); }
    };

    private final GaiaShowRewardAdListener showListener = new GaiaShowRewardAdListener() {
        @Override public void onAdShow() { heard.add("show"); }
        @Override public void onAdComplete() { heard.add("complete"); }
        // Records whether the reward object was delivered or null.
        @Override public void onAdReward(GaiaAdReward reward) { heard.add(reward != null ? "reward" : "no reward"); }
        @Override public void onAdClosed() { heard.add("closed"); }
        @Override public void onAdError(int code, String msg) { heard.add("error " + code); }
    };

    @Test
    public void initLoadShow_reachTheGaiaListeners_andTheShownAdIsGone() {
        // A plain Activity is enough here; the adapter needs no GameActivity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdAdapter adAdapter = new AdAdapter();
        // The app start loaded the config: channel AppID, and the app name from the label.
        adAdapter.init(activity, Collections.singletonList("reward-unit"), null, new AdInitListener() {
            @Override public void onSuccess() { heard.add("init"); }
            @Override public void onFail(int code, String msg) { heard.add("initFail " + msg); }
        });
        adAdapter.loadRewardAd(activity, "reward-unit", loadListener);
        adAdapter.showRewardAd(activity, "reward-unit", showListener);
        // The video plays once the main thread is free.
        shadowOf(Looper.getMainLooper()).idle();
        // A second show of the same id fails with -2002, because the ad shown before is used up.
        adAdapter.showRewardAd(activity, "reward-unit", showListener);

        assertEquals("[init, loaded, show, complete, reward, closed, error -2002]", heard.toString());
    }

    @Test
    public void anAdLoadedForOneId_isNotShownUnderAnother() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdAdapter adAdapter = new AdAdapter();
        adAdapter.init(activity, Arrays.asList("unit-a", "unit-b"), null, new AdInitListener() {
            @Override public void onSuccess() { }
            @Override public void onFail(int code, String msg) { heard.add("initFail " + msg); }
        });
        adAdapter.loadRewardAd(activity, "unit-a", loadListener);
        // No ad was loaded for unit-b, so this show fails at once, before the looper runs.
        adAdapter.showRewardAd(activity, "unit-b", showListener);
        // unit-a's ad plays only after the looper is idled, so its steps follow the unit-b error.
        adAdapter.showRewardAd(activity, "unit-a", showListener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[loaded, error -2002, show, complete, reward, closed]", heard.toString());
    }

    @Test
    public void blankAdIds_areRefusedBeforeTheSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh adapter with no init is enough: a blank id is refused with -2000 right away, and
        // a space-only id counts as blank.
        new AdAdapter().loadRewardAd(activity, " ", loadListener);
        new AdAdapter().showRewardAd(activity, "", showListener);
        assertEquals("[loadFail -2000, error -2000]", heard.toString());
    }
}
