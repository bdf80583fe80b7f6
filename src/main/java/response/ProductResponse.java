/*
 * Reads product details from a message 298 reply: name, description, type and extra data as
 * strings, price and currency type as ints. Absent keys give empty strings or 0, and price is
 * returned without any unit conversion.
 */
package response;

import org.json.JSONObject;

import network.RequestResult;

/**
 * 商品信息(消息 298)
 */
public class ProductResponse extends RequestResult {

    public ProductResponse(JSONObject data) {
        super(data);
    }

    public String getProductName() {
        return data.optString("productName");
    }

    public String getProductDesc() {
        return data.optString("productDesc");
    }

    public int getPrice() {
        return data.optInt("price");
    }

    public int getCurrencyType() {
        return data.optInt("currencyType");
    }

    public String getProductType() {
        return data.optString("productType");
    }

    public String getExtraData() {
        return data.optString("extraData");
    }
}
