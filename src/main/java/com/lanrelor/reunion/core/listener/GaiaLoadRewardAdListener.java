/*
 * Reward ad load callbacks in two forms: ad adapters call the short form, the SDK's wrappers call
 * the form with a trailing JSONObject. A subclass overrides one form of each pair; the other form's
 * default reaches it (TwinForms).
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public abstract class GaiaLoadRewardAdListener extends TwinForms {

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
