/*
 * The reward an ad granted: its name, count, type, and the ad SDK's own reward data.
 */
package com.lanrelor.reunion.core.bean;

public class GaiaAdReward {
    private final String rewardName;
    private final int rewardCount;
    private final int rewardType;
    private final Object rewardData;

    public GaiaAdReward(String rewardName, int rewardCount, int rewardType, Object rewardData) {
        this.rewardName = rewardName;
        this.rewardCount = rewardCount;
        this.rewardType = rewardType;
        this.rewardData = rewardData;
    }
}
