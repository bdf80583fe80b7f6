/*
 * Message of type 292 that asks about one order by its appOrderNo. toMap and toJson both emit it
 * under that key.
 */
package app.message;

import com.lanrelor.reunion.utils.ReunionLog;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(msgType = 292)
public class OrderQueryMessage extends BaseMessage {
    private String appOrderNo;

    public OrderQueryMessage(String appOrderNo) {
        this.appOrderNo = appOrderNo;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new TreeMap<>();
        map.put("appOrderNo", appOrderNo);
        return map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            // If appOrderNo is null, put removes the key and the JSON comes back empty, while the
            // map holds a null entry.
            object.put("appOrderNo", appOrderNo);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return object;
    }
}
