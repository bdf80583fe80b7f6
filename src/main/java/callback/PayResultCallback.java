/*
 * Receives the outcome of placing an order: a PayResult, or an error.
 */
package callback;

import response.PayResult;

/**
 * 下单结果回调
 */
public interface PayResultCallback {

    /**
     * CreateOrderCallback overrides this to narrow the result type.
     */
    void onResult(PayResult payResult);

    void onFail(int ret, String msg);
}
