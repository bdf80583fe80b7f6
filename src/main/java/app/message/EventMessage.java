/*
 * Message of type 3 describing a named event with a timestamp and extra text, all fixed at
 * construction. toMap and toJson carry the same three keys.
 */
package app.message;

import com.lanrelor.reunion.utils.ReunionLog;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(msgType = 3)
public class EventMessage extends BaseMessage {

    private String eventName;
    private long eventTime;
    private String extraInfo;

    public EventMessage(String eventName, long eventTime, String extraInfo) {
        this.eventName = eventName;
        this.eventTime = eventTime;
        this.extraInfo = extraInfo;
    }

    @Override
    public Map<String, Object> toMap() {
        // TreeMap keeps keys in sorted order, so iteration yields eventName, eventTime, extraInfo
        // regardless of the order they are put in.
        Map<String, Object> map = new TreeMap<>();
        map.put("eventName", eventName);
        map.put("eventTime", eventTime);
        map.put("extraInfo", extraInfo);
        return map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            // A null eventName or extraInfo makes JSONObject.put drop that key instead of writing
            // null. toMap, by contrast, keeps the null value.
            object.put("eventName", eventName);
            object.put("eventTime", eventTime);
            object.put("extraInfo", extraInfo);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return object;
    }
}
