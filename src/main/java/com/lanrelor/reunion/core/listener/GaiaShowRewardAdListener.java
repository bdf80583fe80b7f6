/*
 * Reward ad show callbacks in two forms: ad adapters call the short form, the SDK's wrappers call
 * the form with a trailing JSONObject. A subclass overrides one form of each pair; the default of
 * either form forwards to its twin, and a per-pair guard turns the forward back into a no-op, so a
 * pair overridden in neither form does nothing instead of looping.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.GaiaAdReward;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public abstract class GaiaShowRewardAdListener {

    /**
     * Pairs whose default is forwarding right now.
     */
    private final Set<String> forwarding = new HashSet<>();

    private void forward(String pair, Runnable twin) {
        if (!forwarding.add(pair)) {
            return;
        }
        try {
            twin.run();
        } finally {
            forwarding.remove(pair);
        }
    }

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
