/*
 * Decides, per ad event, whether the event should be passed on to the ad media, and answers
 * through an AdCallback with a flag and an amount. reportAdEvent picks the branch from the event
 * type. Game-addiction events and successful top-up events each send one server query built from
 * the package name and the ad media id. Any other event is answered at once with false and 0. When
 * the server cannot be reached the two paths fall back in opposite ways: a top-up is still
 * reported with its original amount, while an addiction event is not reported.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.AdConstant;
import com.lanrelor.reunion.utils.ReunionLog;

import app.message.ActionMessage;
import app.message.PurchaseMessage;

import org.json.JSONObject;

import callback.AdCallback;
import callback.RequestCallback;

import network.LoginRequest;
import network.NetworkRequester;
import network.RequestResult;

import response.AddictionResult;
import response.InfullResult;

/**
 * 广告回调辅助类
 */
public class AdEventHelper {

    /**
     * Asks the server whether a top-up of this amount should be reported, and with what amount;
     * the answer comes through the request callback, not as a return value.
     */
    private static void queryInfullIfCallback(final AdCallback callback, final int amount) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setMessage(new PurchaseMessage(AppInfoHelper.getPackageName(), ReunionSDK.getAdMediaId(), amount));
        try {
            NetworkRequester.send(loginRequest, new RequestCallback() {
                @Override
                public void onSuccess(RequestResult requestResult) {
                    InfullResult infullResult = (InfullResult) requestResult;
                    ReunionLog.i(String.format("queryPurchaseCallbackInfo success, ifCallback: %b, callbackAmount : %d", infullResult.isIfCallback(), infullResult.getCallbackAmount()));
                    // The server may return an amount other than the one passed in, and the
                    // callback gets the server's value.
                    callback.onResult(infullResult.isIfCallback(), infullResult.getCallbackAmount(), null);
                }

                @Override
                public void onFail(int retCode, String retMsg) {
                    ReunionLog.i(String.format("queryPurchaseCallbackInfo fail, ret : %d, message : %s", retCode, retMsg));
                    // A failed query still reports the top-up with the caller's amount, e.g.
                    // amount 600 gives onResult(true, 600, null).
                    callback.onResult(true, amount, null);
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (Exception ex) {
            ReunionLog.error("queryDeviceIfReportInfull error, would not report infull event to media !");
            ReunionLog.printStackTrace(ex);
            // Same fallback as onFail, for when the request cannot even be sent.
            callback.onResult(true, amount, null);
        }
    }

    /**
     * optString and optInt give "" and 0 for missing keys, so a missing amount is queried as 0;
     * paramJson must be non-null for both query branches.
     */
    public static void reportAdEvent(AdCallback callback, AdConstant.AdEvent event, JSONObject paramJson) {
        if (AdConstant.AdEvent.GAME_AD_ADDITION == event) {
            String actionType = paramJson.optString("actionType");
            int actionDepth = paramJson.optInt("actionDepth");
            queryGameAddictionIfCallback(callback, actionType, actionDepth);
        } else if (AdConstant.AdEvent.INFULL_SUCCESS == event) {
            int amount = paramJson.optInt("amount");
            queryInfullIfCallback(callback, amount);
        } else {
            callback.onResult(false, 0, null);
        }
    }

    private static void queryGameAddictionIfCallback(final AdCallback callback, final String actionType, final int actionDepth) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setMessage(new ActionMessage(AppInfoHelper.getPackageName(), ReunionSDK.getAdMediaId(), actionType, actionDepth));
        try {
            NetworkRequester.send(loginRequest, new RequestCallback() {

                @Override
                public void onSuccess(RequestResult requestResult) {
                    AddictionResult addictionResult = (AddictionResult) requestResult;
                    ReunionLog.i(String.format("queryGameAddiction success, ifCallback: %b", addictionResult.isIfCallback()));
                    callback.onResult(addictionResult.isIfCallback(), 0, null);
                }

                @Override
                public void onFail(int retCode, String retMsg) {
                    ReunionLog.error(String.format("queryGameAddictionIfCallback fail, ret : %d, message : %s,  would not report game_addiction to media !", retCode, retMsg));
                    // Unlike the top-up path, a failed addiction query reports nothing, with
                    // amount 0.
                    callback.onResult(false, 0, null);
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (Exception ex) {
            ReunionLog.error("queryGameAddictionIfCallback error, would not report game_addiction to media !");
            ReunionLog.printStackTrace(ex);
            callback.onResult(false, 0, null);
        }
    }
}
