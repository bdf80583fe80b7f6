/*
 * Reads the account and token fields of a message 270 reply, one getter per key. Int fields such
 * as userId, age and the type flags read as 0 when absent or not numeric, and string fields such
 * as openId, token and mobile read as empty strings. channelUserInfo is null unless the reply
 * holds a JSON object under that key, so callers must check it before use.
 */
package result;

import org.json.JSONObject;

import network.RequestResult;

/**
 * 换取令牌结果(消息 270)
 */
public class ThirdPartyLoginResult extends RequestResult {

    public ThirdPartyLoginResult(JSONObject data) {
        super(data);
    }

    public int getUserId() {
        return data.optInt("userId");
    }

    public String getOpenId() {
        return data.optString("openId");
    }

    public String getAccount() {
        return data.optString("account");
    }

    public String getToken() {
        return data.optString("token");
    }

    public String getNickname() {
        return data.optString("nickname");
    }

    public String getMobile() {
        return data.optString("mobile");
    }

    public int getAge() {
        return data.optInt("age");
    }

    public int getAuthType() {
        return data.optInt("authType");
    }

    public int getIdentityType() {
        return data.optInt("identityType");
    }

    public int getPwdFlag() {
        return data.optInt("pwdFlag");
    }

    public int getRegType() {
        return data.optInt("regType");
    }

    public JSONObject getChannelUserInfo() {
        return data.optJSONObject("channelUserInfo");
    }
}
