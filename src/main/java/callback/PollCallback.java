/*
 * Ends an order poll; OrderResultCallback extends it without adding members.
 */
package callback;

/**
 * 订单轮询回调
 */
public interface PollCallback {

    /**
     * Success carries no data; failure gets a code and message.
     */
    void onSuccess();

    void onFail(int ret, String msg);
}
