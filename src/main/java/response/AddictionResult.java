/*
 * Wraps a message 302 reply; isIfCallback reads the ifCallback flag and gives false when it is
 * absent.
 */
package response;

import org.json.JSONObject;

import network.RequestResult;

/**
 * 游戏行为是否回传媒体(消息 302)
 */
public class AddictionResult extends RequestResult {

    public AddictionResult(JSONObject data) {
        super(data);
    }

    public boolean isIfCallback() {
        return data.optBoolean("ifCallback");
    }
}
