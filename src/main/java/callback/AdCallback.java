/*
 * Abstract base for ad event results; AdMediaCallback extends it without adding members.
 */
package callback;

import org.json.JSONObject;

/**
 * 广告事件回调: 媒体是否回传以及回传金额
 */
public abstract class AdCallback {

    /**
     * Implementations get one result per event, with options carrying any extra JSON.
     */
    public abstract void onResult(boolean isCallback, int callbackAmount, JSONObject options);
}
