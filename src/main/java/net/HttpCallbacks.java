package net;

import org.json.JSONObject;

/**
 * HTTP请求回调, 在主线程回调
 */
public class HttpCallbacks {

    public interface JsonCallback {
        /**
         * @param code the HTTP status, or -1 when no answer arrived or it was not JSON
         */
        void onError(int code, String message);

        void onResponse(JSONObject response);
    }
}
