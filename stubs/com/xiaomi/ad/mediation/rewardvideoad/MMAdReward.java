/*
 * Stand-in for the Xiaomi ad mediation SDK's com.xiaomi.ad.mediation.rewardvideoad.MMAdReward: the
 * reward earned by watching a reward video.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {

    public String rewardName;
    public int rewardCount;

    public MMAdReward(String rewardName, int rewardCount) {
        this.rewardName = rewardName;
        this.rewardCount = rewardCount;
    }
}
