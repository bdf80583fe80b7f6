/*
 * Sends one message to the back-end and turns the reply into the result class of that message type.
 * Wire format: POST {baseUrl}/api/sdk/msg/{msgType} with the JSON body
 * {msgType, data, apcId, appId, channelId, openId, token, deviceId}; data is the message's toJson
 * completed with its toMap entries. The reply is {ret, msg, data}; ret 1000 means success.
 * The callback runs on the main thread: onSuccess or onFail, then onFinish.
 */
package network;

import app.payload.BaseMessage;

import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.constant.AccountErrorCode;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.BaseInfoHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import callback.RequestCallback;
import model.AppInfo;
import net.HttpCallbacks;
import net.HttpMethod;
import net.HttpRequest;
import response.AddictionResult;
import response.AmountLimitResponse;
import response.AppOrderResponse;
import response.DeleteUserResult;
import response.InfullResult;
import response.OrderResponse;
import response.OrderStatusResult;
import response.ProductQueryResponse;
import response.ProductResponse;
import response.UserExtraResult;
import result.PckConfigResult;
import result.QuickAuthResult;
import result.ServerAppConfig;
import result.ThirdPartyLoginResult;

/**
 * 网络请求
 */
public class NetworkRequester {

    /**
     * The ret value that selects onSuccess; any other value goes to onFail with ret as the code.
     */
    private static final int RET_SUCCESS = 1000;

    /**
     * Only the request's single message is used; its msgType picks both the URL path and, on
     * success, the result class. The call returns before the reply arrives.
     */
    public static void send(LoginRequest loginRequest, final RequestCallback callback) {
        final BaseMessage message = loginRequest.getMessage();
        final int msgType = message.getMsgType();
        // The base URL is read on every call, so a changed SDKConfig base URL applies to the next
        // request.
        String url = SDKConfig.getBaseUrl() + "/api/sdk/msg/" + msgType;
        new HttpRequest.Builder(HttpMethod.POST, url)
                .setBody(buildBody(message).toString())
                .setCallback(new HttpCallbacks.JsonCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ReunionLog.error(String.format("request fail, msgType : %d, http code : %d, msg : %s", msgType, code, msg));
                        callback.onFail(AccountErrorCode.REQUEST_ERROR.getCode(), msg);
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply lacking ret is treated as if ret were REQUEST_ERROR's code.
                        int ret = response.optInt("ret", AccountErrorCode.REQUEST_ERROR.getCode());
                        if (RET_SUCCESS == ret) {
                            // A missing or non-object data is null here and becomes an empty
                            // object inside RequestResult, so the result's getters return their
                            // defaults.
                            callback.onSuccess(createResult(msgType, response.optJSONObject("data")));
                        } else {
                            callback.onFail(ret, response.optString("msg"));
                        }
                        // onFinish runs after the outcome on every path, the onError path above
                        // included.
                        callback.onFinish();
                    }
                }).execute();
    }

    /**
     * Keys from toJson take precedence: a toMap entry is added only when data lacks that key; e.g.
     * toJson {"a":1} with toMap {a=2, b=3} gives data {"a":1,"b":3}.
     */
    private static JSONObject buildBody(BaseMessage message) {
        JSONObject body = new JSONObject();
        try {
            JSONObject data = message.toJson();
            for (Map.Entry<String, Object> entry : message.toMap().entrySet()) {
                if (!data.has(entry.getKey())) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
            // When app or auth info is missing, numeric ids are sent as 0 and string ids as empty
            // strings.
            AppInfo appInfo = AppInfoHelper.getAppInfo();
            UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();
            body.put("msgType", message.getMsgType());
            body.put("data", data);
            body.put("apcId", appInfo != null ? appInfo.getApcId() : 0);
            body.put("appId", appInfo != null ? appInfo.getAppId() : "");
            body.put("channelId", appInfo != null ? appInfo.getChannelId() : 0);
            body.put("openId", authInfo != null ? authInfo.getOpenId() : "");
            body.put("token", authInfo != null ? authInfo.getOpenToken() : "");
            body.put("deviceId", BaseInfoHelper.getDeviceId());
        } catch (JSONException ex) {
            ReunionLog.printStackTrace(ex);
        }
        return body;
    }

    /**
     * Maps msgType to the result subclass whose getters fit that reply; unlisted types get a plain
     * RequestResult. Case 297 yields AppOrderResponse, which also carries the OrderResponse
     * getters, and case 1 yields ServerAppConfig, which also carries the privacy-version getters.
     */
    private static RequestResult createResult(int msgType, JSONObject data) {
        switch (msgType) {
            case 1:
                return new ServerAppConfig(data);
            case 5:
                return new UserExtraResult(data);
            case 268:
                return new AmountLimitResponse(data);
            case 270:
                return new ThirdPartyLoginResult(data);
            case 274:
                return new OrderResponse(data);
            case 292:
                return new OrderStatusResult(data);
            case 294:
                return new QuickAuthResult(data);
            case 297:
                return new AppOrderResponse(data);
            case 298:
                return new ProductResponse(data);
            case 299:
                return new ProductQueryResponse(data);
            case 302:
                return new AddictionResult(data);
            case 303:
                return new InfullResult(data);
            case 305:
                return new PckConfigResult(data);
            case 306:
                return new DeleteUserResult(data);
            default:
                return new RequestResult(data);
        }
    }
}
