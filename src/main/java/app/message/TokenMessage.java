/*
 * Message of type 270 carrying an apcId, a token and an optional JSON extend block. toMap holds
 * only apcId and token, while toJson also adds extend.
 */
package app.message;

import com.lanrelor.reunion.utils.ReunionLog;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(msgType = 270)
public class TokenMessage extends BaseMessage {
    private String token;
    /**
     * Written into the JSON as a nested object. When it is null, JSONObject.put removes the key,
     * so "extend" is left out.
     */
    private JSONObject extend;
    private int apcId;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new TreeMap<>();
        map.put("apcId", apcId);
        map.put("token", this.token);
        return map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("token", token);
            object.put("extend", extend);
            object.put("apcId", apcId);
        } catch (JSONException e) {
            // A failed put is only logged, and the object is returned with whatever keys were
            // added before the failure.
            ReunionLog.printStackTrace(e);
        }
        return object;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setApcId(int apcId) {
        this.apcId = apcId;
    }

    public void setExtend(JSONObject extend) {
        this.extend = extend;
    }
}
