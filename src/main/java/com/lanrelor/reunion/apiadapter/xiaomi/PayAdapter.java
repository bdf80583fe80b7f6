/*
 * Forwards payments to the Xiaomi game-center SDK's miUniPay. openPayPage offers no channel choice
 * and confirms at once with a fixed infullType. pay uses product-code mode when the product
 * carries a non-blank channelProductId and amount mode otherwise. Each mode builds the static
 * miBuyInfo or throws IllegalArgumentException, which is reported as a parameter error. The SDK's
 * result code is then mapped to success, dealing, cancel or error on the host listener.
 */
package com.lanrelor.reunion.apiadapter.xiaomi;

import android.app.Activity;
import android.os.Bundle;

import com.lanrelor.reunion.apiadapter.IPayAdapter;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.config.ServerMode;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAdapter implements IPayAdapter {
    /**
     * Shared across calls. pay sets it to null first, so a failed build never reuses an earlier
     * order.
     */
    private static MiBuyInfo miBuyInfo;

    @Override
    public void openPayPage(Activity activity, OrderInfo orderInfo, ChannelSelectPayListener channelSelectPayListener) {
        JSONObject result = new JSONObject();
        try {
            // A JSONException is only logged, and the listener is confirmed even if the object
            // stayed empty.
            result.put("infullType", 80124);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        ReunionLog.debug(String.format("[channelSdk->openPayPage, data-%s]", result.toString()));
        channelSelectPayListener.onConfirm(result);
    }

    @Override
    public void pay(final Activity activity, OrderInfo orderInfo, final ReunionPayListener reunionPayListener) {
        miBuyInfo = null;
        JSONObject productInfo = orderInfo.getProduct();
        try {
            // optString yields an empty string for a missing key, so a product without
            // channelProductId falls through to amount mode.
            if (productInfo != null  && CommonUtil.isNoneBlank(productInfo.optString("channelProductId"))) {
                payByProductCode(orderInfo);
            } else {
                payByAmount(orderInfo);
            }
        } catch (IllegalArgumentException e) {
            ReunionLog.error(String.format("[channelSdk->pay param exception, msg-%s]", e.getMessage()));
            ReunionLog.printStackTrace(e);
            reunionPayListener.onError("下单失败，支付参数异常！");
            return;
        }
        // This second try catches exceptions thrown from the SDK call itself and reports a generic
        // retry message, separate from the parameter errors above.
        try {
            MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int resultCode) {
                    // Code 0 maps to success, -18006 to dealing, -18005 to a repeat-order error,
                    // and -18004 or -18003 to cancel. Any other code becomes an error whose
                    // message includes the code in parentheses, so -12 gives "支付失败(-12)".
                    if (resultCode == 0) {
                        reunionPayListener.onSuccess();
                    } else if (resultCode == -18006) {
                        ReunionLog.error(String.format("[channelSdk->pay dealing, code-%s]", resultCode));
                        reunionPayListener.onDealing();
                    } else if (resultCode == -18005) {
                        ReunionLog.error(String.format("[channelSdk->pay error pay repeat, code-%s]", resultCode));
                        reunionPayListener.onError(String.format("支付失败，重复下单(%s)", resultCode));
                    } else if (resultCode == -18004 || resultCode == -18003) {
                        ReunionLog.debug(String.format("[channelSdk->pay cancel, code-%s]", resultCode));
                        reunionPayListener.onCancel();
                    } else {
                        ReunionLog.error(String.format("[channelSdk->pay other error, code-%s]", resultCode));
                        reunionPayListener.onError(String.format("支付失败(%s)", resultCode));
                    }
                }
            });
        } catch (Exception e) {
            ReunionLog.error(String.format("[channelSdk->pay exception, msg-%s]", e.getMessage()));
            ReunionLog.printStackTrace(e);
            reunionPayListener.onError("下单异常，请稍后重试！");
        }
    }


    /**
     * 以【购买金额】的方式进行支付
     *
     * @throws IllegalArgumentException 下单参数配置异常
     */
    private static void payByAmount(OrderInfo orderInfo) throws IllegalArgumentException {
        if (CommonUtil.isBlank(orderInfo.getCenterOrderNo())) {
            throw new IllegalArgumentException("payByAmount centerOrderNo isEmpty");
        }
        // Rejects orders below 100 cents. For example, an amount of 99 gives 99/100 < 1 and
        // throws.
        if (orderInfo.getAmount() / 100 < 1) {
            throw new IllegalArgumentException("payByAmount amount is less than 100 cent");
        }
        // A channel user id from the logged-in user is required, because it is sent both as
        // cpUserInfo and as cpId in the extra bundle.
        JSONObject channelUserInfo = UserAuthHelper.getChannelUserInfo();
        if (channelUserInfo == null) {
            throw new IllegalArgumentException("payByAmount channelUserInfo isNull");
        }
        String channelUserId = channelUserInfo.optString("channelUserId");
        if (CommonUtil.isBlank(channelUserId)) {
            throw new IllegalArgumentException("payByAmount channelUserInfo.channelUserId isEmpty");
        }
        miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(orderInfo.getCenterOrderNo());
        miBuyInfo.setCpUserInfo(channelUserId);
        Bundle bundle = new Bundle();
        bundle.putCharSequence("cpId", channelUserId);
        miBuyInfo.setExtraInfo(bundle);
        // 订单金额以分计，此处换算为元
        miBuyInfo.setAmount(orderInfo.getAmount() / 100);
        // Amount mode uses count 0, while product-code mode uses 1.
        miBuyInfo.setCount(0);
        // In test server mode, the amount is overwritten with 1 after all other fields are set,
        // whatever the order's value.
        if (SDKConfig.getServerMode() == ServerMode.TEST) {
            miBuyInfo.setAmount(1);
        }
    }

    /**
     * 以【商品】的方式进行支付
     *
     * @throws IllegalArgumentException 下单参数配置异常
     */
    private static void payByProductCode(OrderInfo orderInfo) throws IllegalArgumentException {
        // pay has already checked the product, but these checks are repeated so the method also
        // rejects null input on its own.
        if (orderInfo == null || orderInfo.getProduct() == null) {
            throw new IllegalArgumentException("payByProductCode orderInfo or productInfo isNull");
        }
        if (CommonUtil.isBlank(orderInfo.getCenterOrderNo())) {
            throw new IllegalArgumentException("payByProductCode orderInfo.centerOrderNo isEmpty");
        }
        String productCode = orderInfo.getProduct().optString("channelProductId");
        if (CommonUtil.isBlank(productCode)) {
            throw new IllegalArgumentException("payByProductCode productInfo.channelProductId isEmpty");
        }
        miBuyInfo = new MiBuyInfo();
        // Product-code mode sends no amount or user info, only the product code, the order number
        // and a count of 1.
        miBuyInfo.setProductCode(productCode);
        miBuyInfo.setCpOrderId(orderInfo.getCenterOrderNo());
        miBuyInfo.setCount(1);
    }
}
