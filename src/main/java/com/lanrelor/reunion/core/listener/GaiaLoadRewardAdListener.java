/*
 * Reward ad load callbacks in two forms: ad adapters call the short form, the SDK's wrappers call
 * the form with a trailing JSONObject. A subclass overrides one form of each pair; the default of
 * either form forwards to its twin, and a per-pair guard turns the forward back into a no-op, so a
 * pair overridden in neither form does nothing instead of looping.
 */
package com.lanrelor.reunion.core.listener;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public abstract class GaiaLoadRewardAdListener {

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

    public void onLoadSuccess() {
        forward("loadSuccess", () -> onLoadSuccess(null));
    }

    public void onLoadSuccess(JSONObject params) {
        forward("loadSuccess", () -> onLoadSuccess());
    }

    public void onLoadFail(int code, String msg) {
        forward("loadFail", () -> onLoadFail(code, msg, null));
    }

    public void onLoadFail(int code, String msg, JSONObject params) {
        forward("loadFail", () -> onLoadFail(code, msg));
    }

    /**
     * The ad was already loaded; only the JSON form exists.
     */
    public void onLoadCached(JSONObject params) {
    }
}
