/*
 * Returns the pckConfig object of a message 305 reply, or null when it is absent or not an object.
 */
package result;

import org.json.JSONObject;

import network.RequestResult;

/**
 * 包配置(消息 305)
 */
public class PckConfigResult extends RequestResult {

    public PckConfigResult(JSONObject data) {
        super(data);
    }

    public JSONObject getPckConfig() {
        return data.optJSONObject("pckConfig");
    }
}
