/*
 * Message of type 303 reporting a purchase amount for a package name and media id, all fixed at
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

@MessageType(msgType = 303)
public class PurchaseMessage extends BaseMessage {
    private String packageName;
    private int mediaId;
    private int purchaseAmount;

    public PurchaseMessage(String packageName, int mediaId, int purchaseAmount) {
        this.packageName = packageName;
        this.mediaId = mediaId;
        this.purchaseAmount = purchaseAmount;
    }

    @Override
    public Map<String, Object> toMap() {
        // Sorted keys give the order mediaId, packageName, purchaseAmount, not the order they are
        // put in.
        Map<String, Object> map = new TreeMap<>();
        map.put("packageName", packageName);
        map.put("mediaId", mediaId);
        map.put("purchaseAmount", purchaseAmount);
        return map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            // A null packageName is left out of the JSON but kept as a null entry in the map.
            object.put("packageName", packageName);
            object.put("mediaId", mediaId);
            object.put("purchaseAmount", purchaseAmount);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return object;
    }
}
