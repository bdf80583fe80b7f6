/*
 * Message of type 1 carrying an apcId fixed at construction. toMap and toJson both emit it under
 * "apcId".
 */
package app.message;

import com.lanrelor.reunion.utils.ReunionLog;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(msgType = 1)
public class ApcMessage extends BaseMessage {
    private int apcId;

    public ApcMessage(int apcId) {
        this.apcId = apcId;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new TreeMap<>();
        map.put("apcId", apcId);
        return map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("apcId", apcId);
        } catch (JSONException e) {
            // On a JSONException the trace is logged and the object is still returned, possibly
            // lacking apcId.
            ReunionLog.printStackTrace(e);
        }
        return object;
    }
}
