/*
 * Adds responseData and appOrderNo to the order getters inherited from OrderResponse; both read as
 * empty strings when absent.
 */
package response;

import org.json.JSONObject;

/**
 * 服务器生成应用订单号的下单结果(消息 297)
 */
public class AppOrderResponse extends OrderResponse {

    public AppOrderResponse(JSONObject data) {
        super(data);
    }

    public String getResponseData() {
        return data.optString("responseData");
    }

    public String getAppOrderNo() {
        return data.optString("appOrderNo");
    }
}
