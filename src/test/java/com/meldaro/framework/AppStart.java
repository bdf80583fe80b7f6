package com.meldaro.framework;

import static org.junit.Assert.assertTrue;

import com.meldaro.ads.common.AdvertisingProxy;
import com.meldaro.gaia.ReunionProxy;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the app started from its manifest with the back-end stand-in up,
 * the consent dialogs agreed to as a user would, then the game's part done the way Unity calls
 * it (initialize, login, a pay, a reward ad). The Unity stand-in prints every message it gets;
 * this prints each step and any step that got no answer. Not a default surefire test (no Test
 * suffix); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private final List<String> unanswered = new ArrayList<>();

    @Test
    public void startTheAppAndPlay() throws Exception {
        step("start: launcher, privacy dialog agreed, channel privacy, GameActivity, initialize(0)");
        int mark = GameTestSupport.mark();
        GameTestSupport.start();
        expect(mark, "SetInitialized");

        ReunionProxy proxy = ReunionProxy.getInstance();
        step("login()");
        mark = GameTestSupport.mark();
        proxy.login();
        expect(mark, "OnLoginSuccess", "OnLoginFailed");

        String orderNo = "AS" + System.currentTimeMillis();
        step("pay(\"" + orderNo + "\", 600, \"60 gems\", ...)");
        mark = GameTestSupport.mark();
        proxy.pay(orderNo, 600, "60 gems", "a pack of gems", "gems_60", "1001", "", 1);
        expect(mark, "GaiaPayResult");

        step("AdvertisingProxy initialize(\"1\", \"Gaia\"), loadRewardedVideo(\"default\")");
        mark = GameTestSupport.mark();
        AdvertisingProxy ads = AdvertisingProxy.getInstance();
        ads.initialize("1", "Gaia");
        ads.loadRewardedVideo("default");
        expect(mark, "OnRewardAdLoaded");

        step("showRewardAds(\"default\")");
        mark = GameTestSupport.mark();
        ads.showRewardAds("default");
        expect(mark, "OnRewardAdClose");

        assertTrue("no answer to: " + unanswered, unanswered.isEmpty());
    }

    private static void step(String what) {
        System.out.println("== " + what);
    }

    /** Waits up to 10 s for one of the methods after mark; notes the step when none comes. */
    private void expect(int mark, String... methods) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            GameTestSupport.idle();
            List<UnityPlayer.Message> sent = UnityPlayer.getSentMessages();
            for (UnityPlayer.Message message : sent.subList(mark, sent.size())) {
                for (String method : methods) {
                    if (message.method.equals(method)) {
                        return;
                    }
                }
            }
            Thread.sleep(50);
        }
        String missing = String.join(" or ", methods);
        System.out.println("!! no " + missing + " within 10 s");
        unanswered.add(missing);
    }
}
