/*
 * Runs the in-game purchase flow on top of the channel pay adapter and the server order API. A
 * purchase first passes a login and amount-limit check. It then either opens the channel's pay
 * page (createAndPay) or goes straight to order creation with a fixed pay type
 * (createAndPayByType). Order creation fills in the server order numbers, and doPay hands the
 * order to the adapter. Channel results come back through one shared payListener, which takes the
 * pending order from PayInfoHelper, reports it and forwards it to the caller. The selection and
 * order-creation callbacks are static fields rebuilt on each purchase, so a newer purchase
 * replaces the callbacks of one still in progress.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import androidx.annotation.Keep;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.bean.ProductInfo;
import com.lanrelor.reunion.core.bean.ProductPurchaseRecord;
import com.lanrelor.reunion.core.constant.AccountErrorCode;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.ChannelType;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.PayType;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.FlagExtraListener;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.QueryProductListener;
import com.lanrelor.reunion.core.listener.QueryPurchaseRecordListener;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionSelectPayListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.AddictLimitDialog;
import com.lanrelor.reunion.view.dialog.PayConfirmDialog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import callback.CreateOrderCallback;
import callback.OrderResultCallback;
import callback.RequestCallback;

import app.message.BehaviorMessage;
import app.message.ProductMessage;
import app.message.ProductQueryMessage;

import network.LoginRequest;
import network.NetworkRequester;
import network.RequestResult;

import response.AmountLimitResponse;
import response.AppOrderResponse;
import response.OrderResponse;
import response.ProductQueryResponse;
import response.ProductResponse;

/**
 * @description : 支付相关帮助类
 */
public class PayHelper {

    //pay相关参数...................................................................................

    /**
     * 选择支付渠道对应的回调
     */
    private static ChannelSelectPayListener channelSelectListener;

    /**
     * 创建订单请求对应的回调
     */
    private static CreateOrderCallback sdkPayCallback;

    /**
     * 支付结果对应的回调
     */
    private static ReunionPayListener payListener;

    /**
     * 与后台交互时，返回的订单信息回调
     */
    private static ReunionOrderListener orderListener;

    /**
     * 是否校验充值金额限制
     */
    private static boolean checkPayLimit = true;

    /**
     * 当前支付方式类型
     */
    private static int currentPayType;

    /**
     * 当前支持的支付方式
     */
    private static Set<Integer> supportedPayTypes = new HashSet<>();

    //pay相关代码...................................................................................

    /**
     * 检查登录信息和充值限制
     *
     * @param activity Activity
     * @param amount   支付金额
     * @param listener 是否允许支付
     */
    private static void checkLoginAndLimit(final Activity activity, final int amount, final FlagListener listener) {

        // Without a logged-in user the check reports true (payment allowed) and the amount check
        // is skipped; startPay stops earlier when not logged in, so this branch is reached only
        // through direct createAndPay or createAndPayByType calls.
        if (!UserAuthHelper.checkLogin()) {
            listener.onFinish(true);
            return;
        }

        // The listener is answered asynchronously by checkAmountLimit, either from a network reply
        // or from the channel's own limit callback.
        checkAmountLimit(activity, amount, listener);
    }

    /**
     * 普通充值调用
     *
     * @param activity      Activity
     * @param listener      充值结果回调
     * @param amount        充值金额
     * @param productId     商品ID
     * @param productName   商品名称
     * @param productType   商品类型
     * @param productDesc   商品描述
     * @param prePage       充值之前页面
     * @param extraInfo     额外信息
     */
    public static void startPay(final Activity activity, final ReunionPayListener listener, final int amount, final String productId, final String productName, final String productType, final String productDesc, final String prePage, final JSONObject extraInfo) {
        // When not logged in only an error is logged, and the caller's listener is never called.
        if (!UserAuthHelper.checkLogin()) {
            ReunionLog.error("Gaia SDK has not login, please login first!");
            return;
        }

        // Passes a null order number, null URLs and expand data, addict flag 1 and the logged-in
        // user's cp user id. queryRequired is true, so a channel success is confirmed by polling
        // the server before the caller hears of it.
        createAndPay(activity, listener, null, amount, productId, productName, productType, productDesc, prePage, extraInfo, null, null, null, 1, UserAuthHelper.getValidUserAuthInfo().getCpUserId(), true);
    }

    /**
     * 创建订单并弹出支付页
     *
     * @param activity        Activity
     * @param listener        充值结果回调
     * @param appOrderNo      订单号(可为null)
     * @param amount          充值金额
     * @param productId       商品ID
     * @param productName     商品名称
     * @param productType     商品类型
     * @param productDesc     商品描述
     * @param prePage         充值之前页面
     * @param extraInfo       额外信息
     * @param notifyUrl       异步通知地址
     * @param returnUrl       同步返回地址
     * @param expandData      扩展数据
     * @param addictLimitFlag 防沉迷限制标记
     * @param cpUserId        游戏侧将要充值的userId
     * @param queryRequired   是否需要轮询请求结果
     */
    public static void createAndPay(final Activity activity, final ReunionPayListener listener, final String appOrderNo, final int amount, final String productId, final String productName, final String productType, final String productDesc, final String prePage, final JSONObject extraInfo, final String notifyUrl, final String returnUrl, final String expandData, final int addictLimitFlag, final int cpUserId, final boolean queryRequired) {
        // All later work runs inside the limit check's callback, so the order is built only after
        // that check has answered.
        checkLoginAndLimit(activity, amount, new FlagListener() {
            @Override
            public void onFinish(boolean canPay) {

                //防沉迷限制
                ReunionLog.i(String.format("pay amount limit, mCheckPayLimit : %b", checkPayLimit));
                // A failed limit check blocks payment only while checkPayLimit is still true;
                // after cancelAmountLimit the flow continues whatever canPay is. The dialog
                // receives the caller's listener.
                if (checkPayLimit && !canPay) {
                    new AddictLimitDialog(activity, listener).show();
                    return;
                }

                // 特殊子渠道不支付，直接返回成功
                if (SpecialSubChannelHelper.isSpecialSubChannel(activity)) {
                    // For a special sub-channel package no order is created, and the caller gets
                    // onSuccess at once.
                    ReunionLog.i(String.format("this package is special subChannel(%d), would be not pay, return pay successfully.", AppInfoHelper.getAppInfo().getSubChannelId()));
                    listener.onSuccess();
                    return;
                }

                // appOrderNo may be null here; when queryRequired is true the order-creation
                // response later supplies it.
                OrderInfo order = new OrderInfo();
                order.setAppOrderNo(appOrderNo);
                order.setAmount(amount);
                order.setProductId(productId);
                order.setProductName(productName);
                order.setProductDesc(productDesc);
                order.setProductType(productType);
                order.setPrePage(prePage);
                order.setExtraInfo(extraInfo);
                order.setNotifyUrl(notifyUrl);
                order.setReturnUrl(returnUrl);
                order.setExpandData(expandData);
                order.setAddictLimitFlag(addictLimitFlag);
                order.setCpUserId(cpUserId);

                // The selection callback must be stored before openPayPage, because the static
                // field is what gets passed to the adapter. Its onConfirm continues the flow with
                // the chosen pay type.
                setChannelSelectCallback(activity, order, listener, queryRequired);
                ReunionSDK.getAdapterFactory().adtPay().openPayPage(activity, order, channelSelectListener);
            }
        });
    }

    /**
     * 通过支付方式 创建订单并弹出支付页
     *
     * @param activity        Activity
     * @param listener        充值结果回调
     * @param appOrderNo      订单号(可为null)
     * @param amount          充值金额
     * @param productId       商品ID
     * @param productName     商品名称
     * @param productType     商品类型
     * @param productDesc     商品描述
     * @param prePage         充值之前页面
     * @param extraInfo       额外信息
     * @param notifyUrl       异步通知地址
     * @param returnUrl       同步返回地址
     * @param expandData      扩展数据
     * @param addictLimitFlag 防沉迷限制标记
     * @param cpUserId        游戏侧将要充值的userId
     * @param queryRequired   是否需要轮询请求结果
     * @param payType         支付方式
     */
    public static void createAndPayByType(final Activity activity, final ReunionPayListener listener, final String appOrderNo, final int amount, final String productId, final String productName, final String productType, final String productDesc, final String prePage, final JSONObject extraInfo, final String notifyUrl, final String returnUrl, final String expandData, final int addictLimitFlag, final int cpUserId, final boolean queryRequired, final PayType payType) {
        // Same checks as createAndPay, but there is no special sub-channel shortcut and no pay
        // page: the caller fixes the pay type.
        checkLoginAndLimit(activity, amount, new FlagListener() {
            @Override
            public void onFinish(boolean canPay) {

                //防沉迷限制
                ReunionLog.i(String.format("pay amount limit, mCheckPayLimit : %b", checkPayLimit));
                if (checkPayLimit && !canPay) {
                    new AddictLimitDialog(activity, listener).show();
                    return;
                }

                OrderInfo order = new OrderInfo();
                order.setAppOrderNo(appOrderNo);
                order.setAmount(amount);
                order.setProductId(productId);
                order.setProductName(productName);
                order.setProductDesc(productDesc);
                order.setProductType(productType);
                order.setPrePage(prePage);
                order.setExtraInfo(extraInfo);
                order.setNotifyUrl(notifyUrl);
                order.setReturnUrl(returnUrl);
                order.setExpandData(expandData);
                order.setAddictLimitFlag(addictLimitFlag);
                order.setCpUserId(cpUserId);

                // The enum's infull type value is what the server order request carries as the pay
                // method.
                int infullType = payType.getInfullType();
                order.setInfullType(infullType);

                // packageData stays empty for every pay type except PayType.WECHAT, and if
                // building its JSON throws, the empty string is sent.
                String packageData = "";
                if (PayType.WECHAT.getInfullType() == infullType) { // 该支付方式需附带商品信息和 openid
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("detail", order.getProductName());
                        jsonObject.put("product_id", order.getProductId());
                        jsonObject.put("openid", UserAuthHelper.getUserOpenId());
                        packageData = jsonObject.toString();
                    } catch (JSONException e) {
                        ReunionLog.printStackTrace(e);
                    }
                }

                // setPayCallback rebuilds sdkPayCallback, and requestPay reads that field at call
                // time, so the two calls must stay in this order.
                setPayCallback(activity, order, listener, queryRequired);
                // The caller's extraInfo object itself is passed here, the same reference stored
                // in the order.
                OrderPollHelper.requestPay(queryRequired, sdkPayCallback, order.getInfullType(), packageData, order.getAppOrderNo(), order.getProductId(), order.getProductName(), order.getAmount(), order.getNotifyUrl(), order.getReturnUrl(), order.getExpandData(), order.getAddictLimitFlag(), order.getCpUserId(), extraInfo);
            }
        });
    }

    /**
     * 选择支付渠道充值
     *
     * @param activity Activity
     * @param listener 充值结果回调
     */
    public static void selectPayChannel(final Activity activity, final ReunionSelectPayListener listener) {
        // Only asks which pay type to use; no order is created. For ChannelType.GAIA the default
        // infull type is confirmed at once without showing a page. If putting that value throws,
        // the code falls through and opens the page instead.
        final JSONObject resultData = new JSONObject();
        try {
            if (ChannelType.GAIA.getId() == ReunionSDK.getChannelId()) {
                resultData.put("infullType", PayType.DEFAULT.getInfullType()); //默认支付方式
                listener.onConfirm(resultData);
                return;
            }
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        // Maps the page's outcomes onto the caller's listener: a cancel becomes onFailed with a
        // fixed message, and any addict-limit type becomes OTHER.
        final ChannelSelectPayListener selectListener = new ChannelSelectPayListener() {
            @Override
            public void onConfirm(JSONObject orderData) {
                listener.onConfirm(orderData);
            }

            @Override
            public void onCancel() {
                listener.onFailed("用户取消支付!");
            }

            @Override
            public void onFailed(String message) {
                listener.onFailed(message);
            }

            @Override
            public void onAddictLimit(AddictLimitType type) {
                listener.onAddictLimit(AddictLimitType.OTHER);
            }
        };

        // The page gets no order here, unlike in createAndPay.
        ReunionSDK.getAdapterFactory().adtPay().openPayPage(activity, null, selectListener);
    }

    /**
     * Native调用 获取当前支付方式，并自动重置为0
     *
     * @return 支付方式
     */
    @Keep
    public static int getAndResetCurrentPayType() {
        // Read and clear: the first call after isPayTypeSupported returns that pay type, and later
        // calls return 0 until a type is set again.
        int type = currentPayType;
        currentPayType = 0;
        return type;
    }

    /**
     * 设置订单信息回调
     *
     * @param listener 订单信息回调
     */
    public static void setOrderListener(ReunionOrderListener listener) {
        // Stored only; this class hands it out through getOrderListener and calls none of its
        // methods.
        PayHelper.orderListener = listener;
    }

    /**
     * 查询商品信息
     *
     * @param productId 商品ID
     * @param listener  内部监听器
     */
    public static void queryProductInfo(final String productId, final QueryProductListener listener) {
        // Sends a ProductMessage with the game id and product id. The reply is cast to
        // ProductResponse and combined with the local app id and the requested product id.
        LoginRequest request = new LoginRequest();
        request.addMessage(new ProductMessage(AppInfoHelper.getAppInfo().getGameId(), productId));
        NetworkRequester.send(request, new RequestCallback() {
            @Override
            public void onSuccess(RequestResult result) {
                ProductResponse res = (ProductResponse) result;
                ProductInfo info = new ProductInfo(AppInfoHelper.getAppInfo().getAppId(), productId, res.getProductName(), res.getProductDesc(), res.getPrice(), res.getCurrencyType(), res.getProductType(), res.getExtraData());
                listener.onSuccess(info);
            }

            @Override
            public void onFail(int ret, String msg) {
                ReunionLog.error(String.format("getProductInfo fail, request fail, ret : %d, msg : %s", ret, msg));
                // The error text is msg followed by the code in brackets; for example, msg
                // "timeout" and ret -1 give "timeout[-1]".
                listener.onError(String.format("%s[%d]", msg, ret));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 请求订单购买记录
     *
     * @param orderNo  订单号
     * @param listener 内部监听器回调
     */
    public static void queryPurchaseRecord(String orderNo, final QueryPurchaseRecordListener listener) {
        LoginRequest request = new LoginRequest();
        request.addMessage(new ProductQueryMessage(orderNo));
        NetworkRequester.send(request, new RequestCallback() {
            @Override
            public void onSuccess(RequestResult result) {
                ProductQueryResponse productQueryRes = (ProductQueryResponse) result;
                // Status 0 means no record exists for that order number; any other status builds a
                // record from the reply fields.
                if (productQueryRes.getStatus() == 0) { // 没有购买记录
                    listener.onNotFound();
                    return;
                }

                ProductPurchaseRecord productPurchaseRecord = new ProductPurchaseRecord(productQueryRes.getAppOrderNo(), productQueryRes.getProductId(), productQueryRes.getProductName(), productQueryRes.getAmount(), productQueryRes.getPayStatus(), productQueryRes.getPayTime(), productQueryRes.getInfullType());
                listener.onSuccess(productPurchaseRecord);
            }

            @Override
            public void onFail(int ret, String msg) {
                ReunionLog.error(String.format("getProductInfo fail, request fail, ret : %d, msg : %s", ret, msg));
                listener.onError(String.format("%s[%d]", msg, ret));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 是否支持指定的支付方式
     *
     * @param activity Activity
     * @param payType  支付方式
     * @return 是否支持该支付方式
     */
    public static boolean isPayTypeSupported(final Activity activity, int payType) {
        // Stores the requested type so getAndResetCurrentPayType can hand it out, then asks the
        // channel through callFunction. The answer is read from supportedPayTypes right after
        // callFunction returns, so it reflects only what refreshSupportPayType has recorded by
        // then.
        currentPayType = payType;
        ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.CHECK_IF_SUPPORT_PAY_TYPE);
        return supportedPayTypes.contains(payType);
    }

    /**
     * 检查充值限制
     *
     * @param activity    Activity
     * @param inputAmount 本次支付金额
     * @param listener    检查回调
     */
    private static void checkAmountLimit(final Activity activity, final int inputAmount, final FlagListener listener) {

        // Real-name type 6 uses the channel's own limit check: the amount and a callback are
        // parked in PayInfoHelper, whose @Keep getters expose them, and then callFunction starts
        // that check.
        if (6 == UserAuthHelper.getValidUserAuthInfo().getRealNameType()) { // TapTap 实名认证
            ReunionLog.debug("checkAmountLimit taptap realnameType !!!!");
            PayInfoHelper.setChannelCheckInfullAmount(inputAmount);
            PayInfoHelper.setChannelCheckCallback(new FlagExtraListener() {
                @Override
                public void onFinish(boolean available, JSONObject extraInfo) {
                    // The callback stores the token when extraInfo is present. A missing or blank
                    // token is only logged and does not block payment, which depends solely on
                    // available.
                    if (null != extraInfo) {
                        PayInfoHelper.setTapAddictToken(extraInfo.optString("tapAddictToken"));
                    } else {
                        ReunionLog.error(String.format("checkTapInfullLimit error, extraInfo is null !"));
                    }

                    if (CommonUtil.isBlank(PayInfoHelper.getTapAddictToken())) {
                        ReunionLog.error(String.format("checkTapInfullLimit error, tapAddictToken is null !"));
                    }
                    listener.onFinish(available);
                }
            });

            // The parked amount and callback must be set before this call, so the channel check
            // has something to read and answer.
            ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.CHECK_TAP_PAY_LIMIT);
        } else {
            ReunionLog.debug("checkAmountLimit gaia realnameType !!!!");
            LoginRequest request = new LoginRequest();
            // The server path requests the amount limit for the current game id.
            request.addMessage(new BehaviorMessage(AppInfoHelper.getAppInfo().getGameId(), 3));
            NetworkRequester.send(request, new RequestCallback() {
                @Override
                public void onSuccess(RequestResult result) {
                    AmountLimitResponse res = (AmountLimitResponse) result;
                    int limit = res.getAmountLimit();
                    // A negative limit means no limit. For example, limit 100 with amount 100
                    // gives true, amount 101 gives false, and limit -1 gives true for any amount.
                    listener.onFinish(limit < 0 || inputAmount <= limit);
                }

                @Override
                public void onFail(int ret, String msg) {
                    ReunionLog.error(String.format("checkInfullAmountLimit fail, request fail, ret : %d, msg : %s", ret, msg));
                    // A failed limit request lets payment go ahead.
                    listener.onFinish(true);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * 查询订单支付结果
     *
     * @param payInfo 订单和支付对象
     */
    private static void queryOrderResult(final PayInfoHelper.CurrentPayInfo payInfo) {
        // Polls the server by the order's app order number. On success the caller is notified
        // before the success event is reported. On failure the caller gets onError with the ret
        // code; for example, ret 5 becomes "支付失败[5]".
        final OrderInfo orderInfo = payInfo.getOrderInfo();
        OrderPollHelper.pollOrderStatus(new OrderResultCallback() {
            @Override
            public void onSuccess() {
                payInfo.getListener().onSuccess();

                ReunionSDK.reportEventInfullSuccess(orderInfo.getAppOrderNo(), System.currentTimeMillis(), orderInfo.getProductId(), orderInfo.getProductName(), orderInfo.getAmount(), null, null, true);
            }

            @Override
            public void onFail(int ret, String msg) {
                ReunionLog.error(String.format("queryOrderPayResult on fail, ret : %d, message : %s", ret, msg));
                payInfo.getListener().onError(String.format("支付失败[%d]", ret));
            }
        }, orderInfo.getAppOrderNo());
    }

    /**
     * 更新是否支持某支付方式
     *
     * @param payType 支付方式
     * @param support 是否支持
     */
    @Keep
    public static void refreshSupportPayType(int payType, boolean support) {
        ReunionLog.debug(String.format("refreshSupportPayType, payType : %d, support : %b", payType, support));

        // supportedPayTypes is a set, so repeated support reports keep one entry, and removing an
        // absent type does nothing.
        if (support) {
            supportedPayTypes.add(payType);
        } else {
            supportedPayTypes.remove(payType);
        }
    }

    /**
     * 取消充值金额限制校验
     */
    public static void cancelAmountLimit() {
        // Nothing in this class sets checkPayLimit back to true, so the limit dialog stays off
        // from here on.
        checkPayLimit = false;
        ReunionLog.i(String.format("cancel pay amount limit, mCheckPayLimit : %b", false));
    }

    /**
     * 调用渠道支付
     *
     * @param activity          activity
     * @param orderInfo         订单数据
     * @param reunionPayListener 支付回调
     * @param queryRequired     是否需要轮询请求
     */
    private static void doPay(Activity activity, OrderInfo orderInfo, ReunionPayListener reunionPayListener, boolean queryRequired) {
        // Any earlier pending order is dropped first, so late callbacks from a previous adapter
        // pay no longer find it.
        PayInfoHelper.clearCurrentPayInfo();

        // The shared channel listener is created once and reused for every later payment.
        if (payListener == null) {
            initPayListener();
        }

        // The pending order must be stored before pay, because each payListener callback takes it
        // from PayInfoHelper; a callback that finds nothing stored only logs.
        PayInfoHelper.setCurrentPayInfo(orderInfo, reunionPayListener, queryRequired);
        ReunionSDK.getAdapterFactory().adtPay().pay(activity, orderInfo, payListener);


        // The request event is reported after the adapter pay call, with the platform order number
        // in its extra JSON.
        long requestTime = System.currentTimeMillis();
        JSONObject requestInfo = new JSONObject();
        try {
            requestInfo.put("platformOrderNo", orderInfo.getPlatformOrderNo());
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        OrionAPI.reportInfullRequestEvent(orderInfo.getAppOrderNo(), requestTime, orderInfo.getProductId(), orderInfo.getProductName(), orderInfo.getInfullType(), orderInfo.getCurrencyType(), orderInfo.getCount(), orderInfo.getAmount(), requestInfo);
    }

    public static ReunionOrderListener getOrderListener() {
        return orderListener;
    }

    /**
     * Builds the order-creation callback for one purchase. On success, the server's order numbers,
     * pay data and product are copied into the same OrderInfo, and doPay starts the channel
     * payment.
     */
    private static void setPayCallback(final Activity activity, final OrderInfo orderInfo, final ReunionPayListener reunionPayListener, final boolean queryRequired) {
        PayHelper.sdkPayCallback = new CreateOrderCallback() {
            @Override
            public void onSuccess(OrderResponse res) {
                // With polling, the server's app order number replaces the caller's, so later
                // polling and reporting use it.
                if (queryRequired) {
                    AppOrderResponse orderRes = (AppOrderResponse) res;
                    ReunionLog.debug(orderRes.getResponseData());
                    orderInfo.setAppOrderNo(orderRes.getAppOrderNo());
                }
                orderInfo.setPlatformOrderNo(res.getPlatformOrderNo());
                orderInfo.setCenterOrderNo(res.getCenterOrderNo());
                orderInfo.setInfullData(res.getInfullData());
                orderInfo.setProduct(res.getProduct());
                doPay(activity, orderInfo, reunionPayListener, queryRequired);
            }

            @Override
            public void onFail(int ret, String msg) {
                // A need-login code does not reach the caller's listener. Instead, login starts
                // again, either directly or after the registered switch-account listener reports
                // quit.
                if (ret == AccountErrorCode.ACCOUNT_NEED_LOGIN.getCode()) {
                    if (null == ReunionSDK.getRegisteredSwitchAccountListener()) {
                        ReunionSDK.login(ReunionSDK.getLoginActivity(), ReunionSDK.getReunionLoginListener());
                    } else {
                        ReunionSDK.getRegisteredSwitchAccountListener().onSwitch(new ReunionGameQuitListener() {
                            @Override
                            public void onQuit() {
                                ReunionSDK.login(ReunionSDK.getLoginActivity(), ReunionSDK.getReunionLoginListener());
                            }
                        });
                    }
                    return;
                }

                // Any other failure goes to the caller's onError with the server message.
                reunionPayListener.onError(msg);
            }
        };
    }

    public static ReunionPayListener getPayListener() {
        return payListener;
    }

    /**
     * On confirm, infullType (0 if absent) and packageData (empty if absent) are read from the
     * page's data, and the order is then created the same way createAndPayByType does it.
     */
    private static void setChannelSelectCallback(final Activity activity, final OrderInfo orderInfo, final ReunionPayListener reunionPayListener, final boolean queryRequired) {
        channelSelectListener = new ChannelSelectPayListener() {
            @Override
            public void onConfirm(JSONObject orderData) {
                orderInfo.setInfullType(orderData.optInt("infullType"));
                String packageData = orderData.optString("packageData");

                setPayCallback(activity, orderInfo, reunionPayListener, queryRequired);
                OrderPollHelper.requestPay(queryRequired, sdkPayCallback, orderInfo.getInfullType(), packageData, orderInfo.getAppOrderNo(), orderInfo.getProductId(), orderInfo.getProductName(), orderInfo.getAmount(), orderInfo.getNotifyUrl(), orderInfo.getReturnUrl(), orderInfo.getExpandData(), orderInfo.getAddictLimitFlag(), orderInfo.getCpUserId(), orderInfo.getExtraInfo());
            }

            @Override
            public void onCancel() {
                reunionPayListener.onCancel();
            }

            @Override
            public void onFailed(String message) {
                reunionPayListener.onError(message);
            }

            @Override
            public void onAddictLimit(AddictLimitType type) {
                // Every addict-limit type from the page is forwarded as OTHER.
                reunionPayListener.onAddictLimit(AddictLimitType.OTHER);
            }
        };
    }

    /**
     * Each callback first takes and clears the pending order, so only the first result for one
     * doPay is handled. It then closes the confirm dialog, notifies the caller and reports the
     * outcome.
     */
    private static void initPayListener() {
        payListener = new ReunionPayListener() {
            @Override
            public void onSuccess() {
                PayInfoHelper.CurrentPayInfo currPayInfo = PayInfoHelper.takeCurrentPayInfo();
                if (currPayInfo == null) {
                    ReunionLog.error("Channel pay onSuccess fail, currPayInfo is null!");
                    return;
                }

                PayConfirmDialog.dismissDialog();

                OrderInfo orderInfo = currPayInfo.getOrderInfo();
                // On success the order is cached in PayInfoHelper before reporting. With polling,
                // the caller learns of success only after the server confirms it.
                PayInfoHelper.rememberPaidOrder(orderInfo);
                OrionHelper.reportRechargeEvent("InfullSuccess", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(), orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(), orderInfo.getPrePage(), 0, 0, null);

                if (currPayInfo.isQueryRequired()) {
                    queryOrderResult(currPayInfo);
                } else {
                    currPayInfo.getListener().onSuccess();
                }
            }

            @Override
            public void onError(String message) {
                PayInfoHelper.CurrentPayInfo currPayInfo = PayInfoHelper.takeCurrentPayInfo();
                if (currPayInfo == null) {
                    ReunionLog.error(String.format("Channel pay onError fail, currPayInfo is null! msg : %s", message));
                    return;
                }

                PayConfirmDialog.dismissDialog();
                // On error, cancel, dealing and addict limit, the caller is notified before the
                // event is reported.
                currPayInfo.getListener().onError(message);

                OrderInfo orderInfo = currPayInfo.getOrderInfo();
                OrionHelper.reportRechargeEvent("InfullFail", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(), orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(), orderInfo.getPrePage(), 0, 0, message);
            }

            @Override
            public void onCancel() {
                PayInfoHelper.CurrentPayInfo currPayInfo = PayInfoHelper.takeCurrentPayInfo();
                if (currPayInfo == null) {
                    ReunionLog.error(String.format("Channel pay onCancel fail, currPayInfo is null!"));
                    return;
                }

                PayConfirmDialog.dismissDialog();
                currPayInfo.getListener().onCancel();

                OrderInfo orderInfo = currPayInfo.getOrderInfo();

                long requestTime = System.currentTimeMillis();
                JSONObject inffullInfo = new JSONObject();
                try {
                    inffullInfo.put("platformOrderNo", orderInfo.getPlatformOrderNo());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                // A cancel is reported twice: once as a cancel event carrying the platform order
                // number, and once as a recharge event.
                OrionAPI.reportInfullCancelEvent(orderInfo.getAppOrderNo(), requestTime, orderInfo.getProductId(), orderInfo.getProductName(), orderInfo.getInfullType(), orderInfo.getCurrencyType(), orderInfo.getCount(), orderInfo.getAmount(), inffullInfo);

                OrionHelper.reportRechargeEvent("InfullCancel", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(), orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(), orderInfo.getPrePage(), 0, 0, null);
            }

            @Override
            public void onDealing() {
                PayInfoHelper.CurrentPayInfo currPayInfo = PayInfoHelper.takeCurrentPayInfo();
                if (currPayInfo == null) {
                    ReunionLog.error("Channel pay onDealing fail, currPayInfo is null!");
                    return;
                }

                PayConfirmDialog.dismissDialog();
                currPayInfo.getListener().onDealing();

                OrderInfo orderInfo = currPayInfo.getOrderInfo();
                OrionHelper.reportRechargeEvent("InfullDeal", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(), orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(), orderInfo.getPrePage(), 0, 0, null);
            }

            @Override
            public void onAddictLimit(AddictLimitType type) {
                PayInfoHelper.CurrentPayInfo currPayInfo = PayInfoHelper.takeCurrentPayInfo();
                if (currPayInfo == null) {
                    ReunionLog.error(String.format("Channel pay onAddictLimit fail, currPayInfo is null!"));
                    return;
                }

                PayConfirmDialog.dismissDialog();
                currPayInfo.getListener().onAddictLimit(type);

                OrderInfo orderInfo = currPayInfo.getOrderInfo();
                // An addict-limit stop is reported as InfullFail with a fixed reason text.
                OrionHelper.reportRechargeEvent("InfullFail", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(), orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(), orderInfo.getPrePage(), 0, 0, "防沉迷限制不能充值");
            }
        };
    }
}
