/*
 * Message of type 302 reporting an action by package name, media id, action type and depth, all
 * fixed at construction. toMap and toJson carry the same four keys.
 */
package app.message;

import com.lanrelor.reunion.utils.ReunionLog;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(msgType = 302)
public class ActionMessage extends BaseMessage {
    private String packageName;
    private int mediaId;
    private String actionType;
    private int actionDepth;

    public ActionMessage(String packageName, int mediaId, String actionType, int actionDepth) {
        this.packageName = packageName;
        this.mediaId = mediaId;
        this.actionType = actionType;
        this.actionDepth = actionDepth;
    }

    @Override
    public Map<String, Object> toMap() {
        // Sorted keys come out as actionDepth, actionType, mediaId, packageName, which is exactly
        // the reverse of put order.
        Map<String, Object> map = new TreeMap<>();
        map.put("packageName", packageName);
        map.put("mediaId", mediaId);
        map.put("actionType", actionType);
        map.put("actionDepth", actionDepth);
        return map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            // A null packageName or actionType is omitted from the JSON, while toMap keeps it as a
            // null value.
            object.put("packageName", packageName);
            object.put("mediaId", mediaId);
            object.put("actionType", actionType);
            object.put("actionDepth", actionDepth);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return object;
    }
}
