package network;

import org.json.JSONObject;

/**
 * 请求结果: 服务器应答中的 data; 子类的 getter 按 key 读取
 */
public class RequestResult {

    protected final JSONObject data;

    public RequestResult(JSONObject data) {
        this.data = data != null ? data : new JSONObject();
    }
}
