/*
 * Message of type 306 carrying a single apcId, which toMap and toJson write under the same key.
 * The field stays 0 until setApcId is called.
 */
package app.message;

import com.lanrelor.reunion.utils.ReunionLog;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(msgType = 306)
public class ApcIdMessage extends BaseMessage {
    private int apcId;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new TreeMap<>();
        map.put("apcId", apcId);
        return map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            // A failure here is only logged, so callers always get an object back, possibly
            // without apcId.
            jsonObject.put("apcId", apcId);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return jsonObject;
    }

    public void setApcId(int apcId) {
        this.apcId = apcId;
    }
}
