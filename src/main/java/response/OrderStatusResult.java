/*
 * Reads orderStatus from a message 292 reply; an absent or non-numeric field reads as 0.
 */
package response;

import org.json.JSONObject;

import network.RequestResult;

/**
 * 订单状态(消息 292): orderStatus 1 表示已支付
 */
public class OrderStatusResult extends RequestResult {

    public OrderStatusResult(JSONObject data) {
        super(data);
    }

    public int getOrderStatus() {
        return data.optInt("orderStatus");
    }
}
