/*
 * Reads a purchase-record reply for message 299 through one getter per key. Numeric fields such as
 * status, amount, payStatus and infullType return 0 when absent, the same value as the no-record
 * status, and string fields return empty strings; payTime is handed back as the raw string.
 */
package response;

import org.json.JSONObject;

import network.RequestResult;

/**
 * 商品购买记录(消息 299): status 0 表示没有记录
 */
public class ProductQueryResponse extends RequestResult {

    public ProductQueryResponse(JSONObject data) {
        super(data);
    }

    public int getStatus() {
        return data.optInt("status");
    }

    public String getAppOrderNo() {
        return data.optString("appOrderNo");
    }

    public String getProductId() {
        return data.optString("productId");
    }

    public String getProductName() {
        return data.optString("productName");
    }

    public int getAmount() {
        return data.optInt("amount");
    }

    public int getPayStatus() {
        return data.optInt("payStatus");
    }

    public String getPayTime() {
        return data.optString("payTime");
    }

    public int getInfullType() {
        return data.optInt("infullType");
    }
}
