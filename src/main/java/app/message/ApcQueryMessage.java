/*
 * Message of type 305 with one apcId set at construction, which toMap and toJson both emit as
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

@MessageType(msgType = 305)
public class ApcQueryMessage extends BaseMessage {
    private int apcId;

    public ApcQueryMessage(int apcId) {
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
            // Errors are logged rather than thrown, so toJson returns an object in every case.
            ReunionLog.printStackTrace(e);
        }
        return object;
    }
}
