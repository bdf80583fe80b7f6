/*
 * Reads the order numbers, infullData and the product object from an order reply; missing strings
 * read as empty, while a missing or non-object product yields null.
 */
package response;

import org.json.JSONObject;

/**
 * 下单结果(消息 274)
 */
public class OrderResponse extends PayResult {

    public OrderResponse(JSONObject data) {
        super(data);
    }

    public String getPlatformOrderNo() {
        return data.optString("platformOrderNo");
    }

    public String getCenterOrderNo() {
        return data.optString("centerOrderNo");
    }

    public String getInfullData() {
        return data.optString("infullData");
    }

    public JSONObject getProduct() {
        return data.optJSONObject("product");
    }
}
