/*
 * Reward ad show callbacks in two forms: ad adapters call the short form, the SDK's wrappers call
 * the form with a trailing JSONObject. A subclass overrides one form of each pair; the other form's
 * default reaches it (TwinForms).
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.GaiaAdReward;

import org.json.JSONObject;

public abstract class GaiaShowRewardAdListener extends TwinForms {

    public void onAdShow() {
        forward("show", () -> onAdShow(null));
    }

    public void onAdShow(JSONObject params) {
        forward("show", () -> onAdShow());
    }

    public void onAdClick() {
        forward("click", () -> onAdClick(null));
    }

    public void onAdClick(JSONObject params) {
        forward("click", () -> onAdClick());
    }

    public void onAdComplete() {
        forward("complete", () -> onAdComplete(null));
    }

    public void onAdComplete(JSONObject params) {
        forward("complete", () -> onAdComplete());
    }

    public void onAdClosed() {
        forward("closed", () -> onAdClosed(null));
    }

    public void onAdClosed(JSONObject params) {
        forward("closed", () -> onAdClosed());
    }

    public void onAdError(int code, String msg) {
        forward("error", () -> onAdError(code, msg, null));
    }

    public void onAdError(int code, String msg, JSONObject params) {
        forward("error", () -> onAdError(code, msg));
    }

    public void onAdReward(GaiaAdReward reward) {
        forward("reward", () -> onAdReward(reward, null));
    }

    public void onAdReward(GaiaAdReward reward, JSONObject params) {
        forward("reward", () -> onAdReward(reward));
    }

    /**
     * The user skipped the ad; only the JSON form exists.
     */
    public void onAdSkipped(JSONObject params) {
    }
}
