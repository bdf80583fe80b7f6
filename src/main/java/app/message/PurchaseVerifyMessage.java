/*
 * Message of type 266 holding an order number together with purchase data and its signature, all
 * fixed by the constructor. toMap and toJson carry the same three keys.
 */
package app.message;

import com.lanrelor.reunion.utils.ReunionLog;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(msgType = 266)
public class PurchaseVerifyMessage extends BaseMessage {
    private String orderNo;
    private String purchaseData;
    private String dataSignature;

    public PurchaseVerifyMessage(String orderNo, String purchaseData, String dataSignature) {
        this.orderNo = orderNo;
        this.purchaseData = purchaseData;
        this.dataSignature = dataSignature;
    }

    @Override
    public Map<String, Object> toMap() {
        // TreeMap order is dataSignature, orderNo, purchaseData, not put order.
        Map<String, Object> map = new TreeMap<>();
        map.put("orderNo", orderNo);
        map.put("purchaseData", purchaseData);
        map.put("dataSignature", dataSignature);
        return map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            // All three values are Strings, so any null one is missing from the JSON while the map
            // keeps it as a null entry.
            object.put("orderNo", orderNo);
            object.put("purchaseData", purchaseData);
            object.put("dataSignature", dataSignature);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return object;
    }
}
