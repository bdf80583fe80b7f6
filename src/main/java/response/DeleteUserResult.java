/*
 * Reads deleteUserCode from a message 306 reply as a string, empty when the key is absent.
 */
package response;

import org.json.JSONObject;

import network.RequestResult;

/**
 * 注销账号结果(消息 306)
 */
public class DeleteUserResult extends RequestResult {

    public DeleteUserResult(JSONObject data) {
        super(data);
    }

    public String getDeleteUserCode() {
        return data.optString("deleteUserCode");
    }
}
