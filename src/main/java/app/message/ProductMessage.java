/*
 * Message of type 298 linking an apcId to a productId. Both are set in the constructor and written
 * under the same two keys by toMap and toJson.
 */
package app.message;

import com.lanrelor.reunion.utils.ReunionLog;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(msgType = 298)
public class ProductMessage extends BaseMessage {
    private int apcId;
    private String productId;

    public ProductMessage(int apcId, String productId) {
        this.apcId = apcId;
        this.productId = productId;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new TreeMap<>();
        map.put("apcId", apcId);
        map.put("productId", productId);
        return map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("apcId", apcId);
            // A null productId leaves only apcId in the JSON. toMap still holds the key with a
            // null value.
            object.put("productId", productId);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return object;
    }
}
