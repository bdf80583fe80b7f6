/*
 * Receives an order status query's outcome: a status result, or an error.
 */
package callback;

import response.OrderStatusResult;

/**
 * 订单状态查询回调
 */
public interface OrderQueryCallback {

    /**
     * Called when the query returns a status.
     */
    void onStatus(OrderStatusResult orderStatusResult);

    void onFail(int retCode, String retMsg);
}
