/*
 * Message of type 299 with a single productId fixed at construction, which toMap and toJson both
 * write as "productId".
 */
package app.message;

import com.lanrelor.reunion.utils.ReunionLog;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(msgType = 299)
public class ProductQueryMessage extends BaseMessage {
    private String productId;

    public ProductQueryMessage(String productId) {
        this.productId = productId;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new TreeMap<>();
        map.put("productId", productId);
        return map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            // With a null productId the JSON comes back empty, because put drops the key. Errors
            // here are only logged.
            object.put("productId", productId);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return object;
    }
}
