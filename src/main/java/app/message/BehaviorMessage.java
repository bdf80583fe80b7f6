/*
 * Message of type 268 pairing an apcId with a behaveType. Both are set in the constructor and
 * written under the same keys by toMap and toJson.
 */
package app.message;

import com.lanrelor.reunion.utils.ReunionLog;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(msgType = 268)
public class BehaviorMessage extends BaseMessage {
    private int apcId;
    private int behaveType;

    public BehaviorMessage(int apcId, int behaveType) {
        this.apcId = apcId;
        this.behaveType = behaveType;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new TreeMap<>();
        map.put("apcId", apcId);
        map.put("behaveType", behaveType);
        return map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("apcId", apcId);
            object.put("behaveType", behaveType);
        } catch (JSONException e) {
            // Both values are ints, so no key is dropped for null. A failure is logged, and the
            // partly filled object is still returned.
            ReunionLog.printStackTrace(e);
        }
        return object;
    }
}
