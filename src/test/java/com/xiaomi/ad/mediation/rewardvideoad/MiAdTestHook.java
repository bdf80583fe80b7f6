package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * Test-only switch of the ad stand-in: while no fill is on, every reward video load fails as when
 * the ad network has no ad to give.
 */
public class MiAdTestHook {

    public static void setNoFill(boolean noFill) {
        MMAdRewardVideo.testNoFill = noFill;
    }
}
