/*
 * Reads the ifCallback flag and callbackAmount from a message 303 reply, giving false and 0 when
 * they are absent.
 */
package response;

import org.json.JSONObject;

import network.RequestResult;

/**
 * 充值是否回传媒体(消息 303)
 */
public class InfullResult extends RequestResult {

    public InfullResult(JSONObject data) {
        super(data);
    }

    public boolean isIfCallback() {
        return data.optBoolean("ifCallback");
    }

    public int getCallbackAmount() {
        return data.optInt("callbackAmount");
    }
}
