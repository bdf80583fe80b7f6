/*
 * Adapts AdCallback's onResult into the abstract onCallback, passing all three values unchanged,
 * so a subclass implements only onCallback.
 */
package media;

import org.json.JSONObject;

import callback.AdCallback;

/**
 * 媒体回传回调: onResult 转给 onCallback
 */
public abstract class MediaCallback extends AdCallback {

    @Override
    public void onResult(boolean isCallback, int callbackAmount, JSONObject options) {
        onCallback(isCallback, callbackAmount, options);
    }

    public abstract void onCallback(boolean accepted, int mediaAmount, JSONObject params);
}
