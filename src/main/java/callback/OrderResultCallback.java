package callback;

/**
 * 订单支付结果回调
 */
public interface OrderResultCallback extends PollCallback {
}
