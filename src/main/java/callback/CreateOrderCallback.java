/*
 * Adapts PayResultCallback so order creation hands back a typed OrderResponse.
 */
package callback;

import response.OrderResponse;
import response.PayResult;

/**
 * 创建订单回调: 下单结果是 OrderResponse
 */
public abstract class CreateOrderCallback implements PayResultCallback {

    @Override
    public void onResult(PayResult payResult) {
        // The PayResult received must be an OrderResponse, or this cast throws ClassCastException.
        onSuccess((OrderResponse) payResult);
    }

    public abstract void onSuccess(OrderResponse res);
}
