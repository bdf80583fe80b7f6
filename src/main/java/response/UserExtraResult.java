/*
 * Reads played and remaining seconds, age level and real-name type from a message 5 reply; each
 * getter returns 0 when its key is missing or not numeric.
 */
package response;

import org.json.JSONObject;

import network.RequestResult;

/**
 * 防沉迷游戏时长(消息 5)
 */
public class UserExtraResult extends RequestResult {

    public UserExtraResult(JSONObject data) {
        super(data);
    }

    public int getPlayedSeconds() {
        return data.optInt("playedSeconds");
    }

    public int getRemainingSeconds() {
        return data.optInt("remainingSeconds");
    }

    public int getAgeLevel() {
        return data.optInt("ageLevel");
    }

    public int getRealNameType() {
        return data.optInt("realNameType");
    }
}
