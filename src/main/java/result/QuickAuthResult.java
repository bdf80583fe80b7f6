/*
 * Reads status and authCode from a message 294 reply; status is 0 and authCode empty when the keys
 * are absent.
 */
package result;

import org.json.JSONObject;

import network.RequestResult;

/**
 * 快速授权结果(消息 294): status 1 表示账号在注销冷静期
 */
public class QuickAuthResult extends RequestResult {

    public QuickAuthResult(JSONObject data) {
        super(data);
    }

    public int getStatus() {
        return data.optInt("status");
    }

    public String getAuthCode() {
        return data.optString("authCode");
    }
}
