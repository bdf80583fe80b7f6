package callback;

import network.RequestResult;

/**
 * 网络请求回调, 在主线程回调: onSuccess 或 onFail, 然后 onFinish
 */
public interface RequestCallback {

    void onSuccess(RequestResult result);

    void onFail(int ret, String msg);

    void onFinish();
}
