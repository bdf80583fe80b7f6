/*
 * Holds payment state shared by PayHelper and the channel side: the one order waiting for a
 * channel result, paid orders keyed by app order number, the last successful pay type, and the
 * amount, callback and token used by the channel's own limit check. setCurrentPayInfo stores a
 * copy before a channel pay starts, and takeCurrentPayInfo hands it out once. A list of reported
 * order numbers is loaded lazily from preferences, capped at 30 and written back on each change,
 * so checkReportedOrder can tell whether an order's result was already reported.
 */
package com.lanrelor.reunion.core.helper;

import androidx.annotation.Keep;

import app.support.ReunionPrefs;

import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.constant.ChannelType;
import com.lanrelor.reunion.core.constant.PayType;
import com.lanrelor.reunion.core.listener.FlagExtraListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 支付信息管理辅助类
 */
public class PayInfoHelper {

    /**
     * 当前唤醒支付的订单信息
     */
    private static CurrentPayInfo currentPayInfo;

    /**
     * 支付成功的订单信息 Map
     */
    private static Map<String, OrderInfo> pendingOrders = new HashMap<>();

    /**
     * 已上报支付结果的订单号
     */
    private static List<String> reportedOrders;

    /**
     * 上次支付成功使用的支付方式
     */
    private static int successPayType = ReunionPrefs.getInt("successPayType", PayType.DEFAULT.getPayType());

    /**
     * 历史支付纪录最大保存条数
     */
    private static int maxHistorySize = 30;

    /**
     * 是否已经加载了历史支付纪录
     */
    private static boolean historyLoaded;

    /**
     * 当前渠道校验充值限制的回调监听
     */
    private static FlagExtraListener channelCheckCallback;

    /**
     * 当前渠道校验充值限制的金额
     */
    private static int channelCheckInfullAmount;

    /**
     * 当前渠道二级防沉迷tapToken
     */
    private static String tapAddictToken;

    /**
     * 保存当前订单
     *
     * @param orderInfo 订单信息
     * @param listener  支付页面对应的回调
     */
    public static void setCurrentPayInfo(OrderInfo orderInfo, ReunionPayListener listener, boolean queryRequired) {

        // Copies the order so later changes to the caller's OrderInfo do not reach the stored one,
        // and duplicates extraInfo through a string round trip. If that parse throws, nothing is
        // stored and currentPayInfo keeps its earlier value.
        try {
            // 深拷贝 extraInfo
            JSONObject extraInfo = null;
            if (orderInfo.getExtraInfo() != null) {
                extraInfo = new JSONObject(orderInfo.getExtraInfo().toString());
            }
            OrderInfo saveInfo = new OrderInfo(orderInfo.getAppOrderNo(), orderInfo.getPlatformOrderNo(), orderInfo.getCenterOrderNo(), orderInfo.getAmount(), orderInfo.getProductId(), orderInfo.getProductName(), orderInfo.getProductType(), orderInfo.getProductDesc(), orderInfo.getInfullType(), orderInfo.getInfullData(), orderInfo.getCurrencyType(), orderInfo.getCount(), orderInfo.getPrePage(), extraInfo, orderInfo.getProduct(), orderInfo.getAddictLimitFlag(), orderInfo.getCpUserId());
            currentPayInfo = new CurrentPayInfo(saveInfo, listener, queryRequired);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * 获取当前订单&支付对象并清空自身，防止重复唤醒支付
     *
     * @return 当前订单&支付对象副本
     */
    public static CurrentPayInfo takeCurrentPayInfo() {

        // Returns null when nothing is pending, for example on a second callback for the same
        // payment.
        if (currentPayInfo == null) {
            return null;
        }

        // The wrapper is new but holds the same order and listener; clearing afterwards makes this
        // a one-time take.
        CurrentPayInfo tempPayInfo = new CurrentPayInfo(currentPayInfo.getOrderInfo(), currentPayInfo.getListener(), currentPayInfo.isQueryRequired());
        clearCurrentPayInfo();
        return tempPayInfo;
    }

    /**
     * 获取当前渠道需要校验的金额
     * @return 需要校验的金额
     */
    @Keep
    public static int getChannelCheckInfullAmount(){
        // These @Keep getters survive code shrinking so the channel-side check can reach them by
        // name; PayHelper fills both values before starting that check.
        return channelCheckInfullAmount;
    }

    /**
     * 获取当前渠道校验充值限制的回调监听
     * @return 回调监听
     */
    @Keep
    public static FlagExtraListener getmChannelCheckInfullCallBack(){
        return channelCheckCallback;
    }

    /**
     * 设置当前渠道需要校验的金额
     * @param inputAmount 需要校验的金额
     */
    public static void setChannelCheckInfullAmount(int inputAmount) {
        channelCheckInfullAmount = inputAmount;
    }

    /**
     * 设置当前渠道校验充值限制的回调监听
     * @param callback 回调监听
     */
    public static void setChannelCheckCallback(FlagExtraListener callback) {
        channelCheckCallback = callback;
    }

    /**
     * 移除需要监听支付结果的订单
     *
     * @param orderNo 订单号
     * @return 订单信息
     */
    public static OrderInfo removePendingOrder(String orderNo) {
        // Returns null when the number is unknown or already removed.
        return pendingOrders.remove(orderNo);
    }

    /**
     * 获取本地记录的上次支付成功的支付方式
     *
     * @return 上次支付成功的支付方式
     */
    public static int getSuccessPayType() {
        return successPayType;
    }

    /**
     * 保存本地订单缓存
     */
    private static void saveReportedOrders() {
        // An empty or not-yet-loaded list removes the stored key instead of writing an empty
        // array.
        if (reportedOrders == null || reportedOrders.size() == 0) {
            ReunionPrefs.remove("historyReportSuccessOrders");
            return;
        }

        JSONArray jsonArray = new JSONArray();
        for (String orderNo : reportedOrders) {
            jsonArray.put(orderNo);
        }
        ReunionPrefs.putValue("historyReportSuccessOrders", jsonArray.toString());
    }

    /**
     * 保存本地支付方式
     *
     * @param payType 支付方式
     */
    private static void saveSuccessPayType(int payType) {
        // Updates memory and preferences together. The field is also read from preferences at
        // class load, defaulting to PayType.DEFAULT's pay type.
        successPayType = payType;
        ReunionPrefs.putValue("successPayType", payType);
    }

    /**
     * 缓存支付成功的订单
     *
     * @param orderInfo 订单信息
     */
    public static void rememberPaidOrder(OrderInfo orderInfo) {
        // Paid orders are keyed by app order number, so a second payment with the same number
        // replaces the first.
        OrderInfo saveInfo = new OrderInfo(orderInfo.getAppOrderNo(), orderInfo.getPlatformOrderNo(), orderInfo.getCenterOrderNo(), orderInfo.getAmount(), orderInfo.getProductId(), orderInfo.getProductName(), orderInfo.getProductType(), orderInfo.getProductDesc(), orderInfo.getInfullType(), orderInfo.getInfullData(), orderInfo.getCurrencyType(), orderInfo.getCount(), orderInfo.getPrePage(), orderInfo.getExtraInfo(), orderInfo.getProduct(), orderInfo.getAddictLimitFlag(), orderInfo.getCpUserId());
        pendingOrders.put(saveInfo.getAppOrderNo(), saveInfo);

        // The last pay type is saved only for ChannelType.GAIA, converting the infull type back
        // into a pay type.
        if (ChannelType.GAIA.getId() == AppInfoHelper.getChannelId()) {
            saveSuccessPayType(PayType.getPayType(orderInfo.getInfullType()));
        }
    }

    /**
     * 设置当前tap用户防沉迷token
     *
     * @param tapAddictToken 当前tap用户防沉迷token
     */
    public static void setTapAddictToken(String tapAddictToken) {
        PayInfoHelper.tapAddictToken = tapAddictToken;
    }

    /**
     * 获取当前tap用户防沉迷token
     *
     * @return 当前tap用户防沉迷token
     */
    public static String getTapAddictToken() {
        return PayInfoHelper.tapAddictToken;
    }

    /**
     * 获取当前唤醒支付的订单信息
     *
     * @return 当前唤醒支付的订单信息
     */
    public static CurrentPayInfo getCurrentPayInfo() {
        return currentPayInfo;
    }

    /**
     * 清空当前唤醒支付的订单信息
     */
    public static void clearCurrentPayInfo() {
        PayInfoHelper.currentPayInfo = null;
    }


    /**
     * 本地支付历史纪录加载
     */
    private static void loadReportedOrders() {
        //已经查过历史纪录就不再查了
        if (historyLoaded) {
            return;
        }

        // The list is reset before parsing. If parsing throws, historyLoaded stays false and the
        // next call reloads from scratch.
        reportedOrders = new ArrayList<>();

        String jsonString = ReunionPrefs.getString("historyReportSuccessOrders", "");
        if (CommonUtil.isBlank(jsonString)) {
            historyLoaded = true;
            return;
        }

        try {
            JSONArray jsonArray = (new JSONArray(jsonString));
            if (jsonArray.length() == 0) {
                historyLoaded = true;
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                String orderNo = jsonArray.getString(i);
                // Blank entries in the stored array are skipped.
                if (!CommonUtil.isBlank(orderNo)) {
                    reportedOrders.add(orderNo);
                }
            }
            historyLoaded = true;
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * 查看是否是已上报支付结果的订单
     *
     * @param orderNo 订单号
     * @return true - 代表已上报, false - 代表未上报
     */
    public static boolean checkReportedOrder(String orderNo) {
        // Checks and marks in one step: a known number returns true, while an unknown one is
        // appended, saved and returns false, so the same number returns true on the next call.
        loadReportedOrders();
        if (reportedOrders.size() != 0 && reportedOrders.contains(orderNo)) {
            return true;
        }

        //防止占用空间过大
        if (maxHistorySize <= reportedOrders.size()) {
            // When 30 numbers are already held, the oldest at index 0 is dropped before adding.
            // For example, 30 stored plus a new one removes the first entry and ends at 30.
            reportedOrders.remove(0);
        }

        reportedOrders.add(orderNo);
        saveReportedOrders();
        return false;
    }

    /**
     * 当前唤醒支付的订单信息
     */
    public static class CurrentPayInfo {

        private OrderInfo orderInfo;

        private ReunionPayListener listener;

        /**
         * Tells the success callback whether to poll the server before notifying the caller.
         */
        private boolean needsQuery;

        /**
         * 构造方法
         *
         * @param orderInfo 订单信息
         * @param listener  支付结果外部监听器
         */
        public CurrentPayInfo(OrderInfo orderInfo, ReunionPayListener listener, boolean needsQuery) {
            this.orderInfo = orderInfo;
            this.listener = listener;
            this.needsQuery = needsQuery;
        }

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }

        public ReunionPayListener getListener() {
            return listener;
        }


        public boolean isQueryRequired() {
            return needsQuery;
        }
    }
}
