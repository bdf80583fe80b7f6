/*
 * Creates payment orders on the server and polls an order's status until it is paid, fails or
 * times out. pollOrderStatus runs a Timer task that queries the order; each answer ends the poll
 * with success (status 1), ends it with a failure once the count of unpaid answers reaches twenty,
 * or lets it run on. Any failed query stops the timer at once. requestPay picks the message type
 * from isInfull and passes the server's result or error straight to its callback.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.utils.ReunionLog;

import app.message.AppPaymentOrderMessage;
import app.message.OrderQueryMessage;
import app.message.PaymentOrderMessage;

import java.util.Timer;
import java.util.TimerTask;

import model.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

import callback.OrderQueryCallback;
import callback.PayResultCallback;
import callback.PollCallback;
import callback.RequestCallback;

import network.LoginRequest;
import network.NetworkRequester;
import network.RequestResult;

import response.OrderStatusResult;
import response.PayResult;

/**
 * 订单轮询处理类
 */
public class OrderPollHelper {
    /**
     * The first query is sent at once (delay 0), then one every 2000 ms; each tick sends a new
     * query without waiting for the previous answer.
     */
    public static void pollOrderStatus(final PollCallback callback, final String orderNo) {
        // Each poll counts its own responses, so two polls at once don't share one count.
        final int[] pollCount = {0};
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                queryOrder(new OrderQueryCallback() {
                    @Override
                    public void onStatus(OrderStatusResult orderStatusResult) {
                        if (1 == orderStatusResult.getOrderStatus()) {
                            timer.cancel();
                            callback.onSuccess();
                            return;
                        }

                        // Only unpaid answers are counted, so with 2 s spacing the timeout comes
                        // after 20 answers, about 40 s if every query answers; the debug log below
                        // still runs after this onFail.
                        if (isPollTimeout(pollCount)) {
                            timer.cancel();
                            callback.onFail(-1, "支付超时！");
                        }

                        ReunionLog.debug(String.format("queryOrder success, orderStatus : %d", orderStatusResult.getOrderStatus()));
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        // A query error ends the poll and goes to the caller unchanged.
                        timer.cancel();
                        callback.onFail(retCode, retMsg);
                        ReunionLog.error(String.format("queryOrder fail, ret : %d, message : %s", retCode, retMsg));
                    }
                }, orderNo);
            }
        }, 0, 2 * 1000);
    }

    public static void requestPay(boolean isInfull, final PayResultCallback callback, int infullType, String packageData,
                                  String gameOrderNo, String gameItemId, String gameItemName, int payAmount,
                                  String notifyUrl, String returnUrl, String extendInfo, int addictLimitFlag,
                                  int cpUserId, JSONObject appExtraInfo) {
        LoginRequest loginRequest = new LoginRequest();
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        String gaiaExtraInfo = "";
        // An extra-info JSON with type 1 and the tap token is sent only for a logged-in user whose
        // real-name type is 6; otherwise gaiaExtraInfo stays "".
        if (UserAuthHelper.checkLogin() && 6 == UserAuthHelper.getValidUserAuthInfo().getRealNameType()) {
            JSONObject gaiaExtraInfoJson = new JSONObject();
            try {
                gaiaExtraInfoJson.put("type", 1);
                gaiaExtraInfoJson.put("tapToken", PayInfoHelper.getTapAddictToken());
            } catch (JSONException ex) {
                ReunionLog.printStackTrace(ex);
            }
            gaiaExtraInfo = gaiaExtraInfoJson.toString();
        }
        String appExtraInfoText = "";
        // A null appExtraInfo is sent as "".
        if (appExtraInfo != null) {
            appExtraInfoText = appExtraInfo.toString();
        }
        // Only the non-infull message carries gameOrderNo.
        if (isInfull) {
            loginRequest.setMessage(new PaymentOrderMessage(appInfo.getApcId(), infullType, packageData, gameItemId, gameItemName, payAmount, notifyUrl, returnUrl, extendInfo, ReunionSDK.getAdMediaId(), addictLimitFlag, cpUserId, gaiaExtraInfo, appExtraInfoText));
        } else {
            loginRequest.setMessage(new AppPaymentOrderMessage(appInfo.getApcId(), infullType, packageData, gameOrderNo, gameItemId, gameItemName, payAmount, notifyUrl, returnUrl, extendInfo, ReunionSDK.getAdMediaId(), addictLimitFlag, cpUserId, gaiaExtraInfo, appExtraInfoText));
        }
        NetworkRequester.send(loginRequest, new RequestCallback() {
            @Override
            public void onSuccess(RequestResult requestResult) {
                PayResult payResult = (PayResult) requestResult;
                callback.onResult(payResult);
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                callback.onFail(retCode, retMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private static void queryOrder(final OrderQueryCallback callback, String orderNo) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setMessage(new OrderQueryMessage(orderNo));
        NetworkRequester.send(loginRequest, new RequestCallback() {
            @Override
            public void onSuccess(RequestResult requestResult) {
                OrderStatusResult orderStatusResult = (OrderStatusResult) requestResult;
                callback.onStatus(orderStatusResult);
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                callback.onFail(retCode, retMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Increments the poll's count and returns true from the 20th call on. Being static
     * synchronized, it locks on the class, so increments from concurrent callbacks cannot
     * interleave.
     */
    private synchronized static boolean isPollTimeout(int[] pollCount) {
        pollCount[0]++;
        //轮询次数达到20次，则认为订单失败
        if (pollCount[0] >= 20) {
            return true;
        }

        return false;
    }
}
