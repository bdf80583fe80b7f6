/*
 * Sends analytics and purchase reports to the server. Each method builds a LoginRequest around one
 * message (ping, registration, event or purchase verification) and hands it to NetworkRequester.
 * The callback only logs the outcome. Only reportReceipt involves the caller: it forwards success
 * or failure to a ReunionListener. For replacement orders it also tells the order listener
 * registered with ReunionSDK which platform order replaced the original.
 */
package com.lanrelor.reunion.core.helper;

import androidx.annotation.Keep;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

import app.message.EventMessage;
import app.message.PingMessage;
import app.message.PurchaseVerifyMessage;
import app.message.RegistrationMessage;
import app.payload.PayOrder;
import callback.RequestCallback;
import network.LoginRequest;
import network.NetworkRequester;
import network.RequestResult;

/**
 * report event
 */
public class ReportHelper {

    public static void reportDeviceActivate(){
        // Device info is used only as a gate: without it, or without content, nothing is sent. The
        // request itself carries just the ping message.
        PayOrder baseMsg = BaseInfoHelper.getDeviceInfo();
        if (baseMsg == null || !baseMsg.hasContent()) {
            ReunionLog.error("reportDeviceActivate fail, baseMsg's deviceId is not exists!");
            return;
        }
        LoginRequest request = new LoginRequest();
        PingMessage msg = new PingMessage();
        request.setMessage(msg);
        try {
            NetworkRequester.send(request, new RequestCallback() {
                @Override
                public void onSuccess(RequestResult result) {
                    ReunionLog.info(String.format("reunion reportDeviceActivate success !"));
                }

                @Override
                public void onFail(int ret, String message) {
                    ReunionLog.error(String.format("reunion reportDeviceActivate fail, ret : %d, message : %s", ret, message));
                }

                @Override
                public void onFinish() { }
            });
        } catch (Exception e) {
            // An exception from send is logged and swallowed, and no callback fires for it, so the
            // caller is not told.
            ReunionLog.printStackTrace(e);
        }
    }

    public static void reportGameUserInfo(int cpUserId,
                                          String userOpenId, final int serverId,
                                          final long gameLoginTime, final long gameRegTime) {
        LoginRequest request = new LoginRequest();
        // The apc id is read from AppInfoHelper at call time and sent together with the user,
        // server and time values.
        RegistrationMessage msg = new RegistrationMessage(AppInfoHelper.getAppInfo().getApcId(), cpUserId,
                userOpenId, serverId, gameLoginTime, gameRegTime);
        request.setMessage(msg);
        try {
            NetworkRequester.send(request, new RequestCallback() {
                @Override
                public void onSuccess(RequestResult result) {
                    ReunionLog.info(String.format("reunion reportGameUserInfo success !"));
                }

                @Override
                public void onFail(int ret, String message) {
                    ReunionLog.error(String.format("reunion reportGameUserInfo fail, ret : %d, message : %s", ret, message));
                }

                @Override
                public void onFinish() { }
            });
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
    }

    public static void reportEvent(final String eventName, long eventTime, String remark) {
        LoginRequest request = new LoginRequest();
        // eventTime is passed through as given; reportEventWithCurrentTime supplies epoch
        // milliseconds.
        EventMessage msg = new EventMessage(eventName, eventTime, remark);
        request.setMessage(msg);
        try {
            NetworkRequester.send(request, new RequestCallback() {
                @Override
                public void onSuccess(RequestResult result) {
                    ReunionLog.info(String.format("reunion reportEvent success, eventName : %s", eventName));
                }

                @Override
                public void onFail(int ret, String message) {
                    ReunionLog.error(String.format("reunion reportEvent fail, eventName : %s, ret : %d, message : %s", eventName, ret, message));
                }

                @Override
                public void onFinish() { }
            });
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
    }

    @Keep
    public static void reportReceipt(final ReunionListener listener, final String platformOrderId, final String receipt, final String inappSign, final int replaceOrderFlag, final String originCpOrderId) {
        // A blank order id or receipt returns without calling the listener, so a caller waiting on
        // it gets no answer in that case.
        if (CommonUtil.isAnyBlank(platformOrderId, receipt)) {
            ReunionLog.error(String.format("reunion reportReceipt fail, platformOrderNo or purchaseData can not be blank!"));
            return;
        }
        LoginRequest request = new LoginRequest();
        PurchaseVerifyMessage msg = new PurchaseVerifyMessage(platformOrderId, receipt, inappSign);
        request.setMessage(msg);
        try {
            NetworkRequester.send(request, new RequestCallback() {
                @Override
                public void onSuccess(RequestResult result) {
                    ReunionLog.info(String.format("reunion reportReceipt success !"));
                    // The listener is told of success before any replacement notice goes out.
                    listener.onSuccess();
                    // Only a replaceOrderFlag of exactly 1 triggers the notice; any other value is
                    // handled as an ordinary order.
                    if (replaceOrderFlag == 1) {
                        noticeCpReplaceOrder(originCpOrderId, platformOrderId);
                    }
                }

                @Override
                public void onFail(int ret, String message) {
                    String msg = String.format("reunion reportReceipt fail, ret : %d, message : %s", ret, message);
                    ReunionLog.error(msg);
                    // The listener receives the same formatted text that is logged, including the
                    // server's code and message.
                    listener.onFailed(msg);
                }

                @Override
                public void onFinish() { }
            });
        } catch (Exception e) {
            // An exception from send leaves the listener uncalled.
            ReunionLog.printStackTrace(e);
        }
    }

    private static void noticeCpReplaceOrder(String originCpOrderId, String platformOrderId) {
        ReunionOrderListener reunionOrderListener = ReunionSDK.getOrderListener();
        // With no order listener registered, the notice is dropped after logging. The receipt
        // report itself has already succeeded at this point.
        if (reunionOrderListener == null) {
            ReunionLog.error("noticeCpReplaceOrder fail, reunionOrderListener is not exists! ");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platformOrderNo", platformOrderId);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        // The order listener gets its original order id plus a JSON object holding the platform
        // order number under "platformOrderNo".
        reunionOrderListener.onReplaceOrder(originCpOrderId, jsonObject);
    }

    public static void reportEventWithCurrentTime(String eventName, String remark) {
        reportEvent(eventName, System.currentTimeMillis(), remark);
    }

}
