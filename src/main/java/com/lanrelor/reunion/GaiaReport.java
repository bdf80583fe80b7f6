/*
 * Gives a game static calls for reporting role, registration, login, payment, ad and custom
 * events, for managing common event properties, and for loading and showing reward ads. Nearly
 * every call first passes ReunionSDK.checkSdkReady and does nothing otherwise. It then validates
 * its arguments, logging an error and stopping at the first bad one, and forwards to OrionAPI,
 * OrionHelper or the user adapter. Payment and ad-addition reports may detour through
 * AdEventHelper.reportAdEvent, in which case the OrionAPI report is sent only from inside the
 * AdMediaCallback. Login and registration that carry an openId first write the cpUserId into the
 * saved UserAuthInfo through applyCpUserId, and the event is then built from that saved info.
 */
package com.lanrelor.reunion;

import android.app.Activity;

import androidx.annotation.Keep;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.apiadapter.AdapterHelper;
import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.AdConstant;
import com.lanrelor.reunion.core.constant.EventType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.helper.AdEventHelper;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.PayInfoHelper;
import com.lanrelor.reunion.core.helper.ReportHelper;
import com.lanrelor.reunion.core.helper.ReunionAdHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Iterator;

import ad.RewardFuncId;

import org.json.JSONException;
import org.json.JSONObject;

import callback.AdMediaCallback;

/**
 * Has no fields; the state its methods share lives in UserAuthHelper (the logged-in user and
 * cpUserId), PayInfoHelper (pending and reported orders) and OrionAPI (common properties).
 */
public class GaiaReport {

    /**
     * 角色登录
     */
    @Keep
    public static void reportEventRoleLogin(Activity activity, String roleId, String roleName, int roleLevel, String serverId, String serverName, String vipLevel,
                                            long eventTime, long createTime, int channelType, JSONObject properties) {
        // When checkSdkReady returns false the call ends here, with no report and no listener
        // callback.
        if (!ReunionSDK.checkSdkReady("reportEventRoleLogin")) return;
        // Public role methods take no listener from the caller, so a listener that only logs,
        // tagged with this method's name, receives the adapter's success or failure.
        ReunionGameRoleListener listener = createRoleListener("reportEventRoleLogin");
        // The four public role methods differ only in the RoleEvent passed here. All argument
        // checks happen in reportGameRole.
        reportGameRole(activity, listener, RoleEvent.LOGIN, roleId, roleName, roleLevel,
                serverId, serverName, vipLevel, eventTime, createTime,
                channelType, properties);
    }

    /**
     * 角色退出
     */
    @Keep
    public static void reportEventRoleLogout(Activity activity, String roleId, String roleName, int roleLevel, String serverId, String serverName, String vipLevel,
                                             long eventTime, long createTime, int channelType, JSONObject properties) {
        if (!ReunionSDK.checkSdkReady("reportEventRoleLogout")) return;
        ReunionGameRoleListener listener = createRoleListener("reportEventRoleLogout");
        // Same flow as the role-login report, but with RoleEvent.LOGOUT.
        reportGameRole(activity, listener, RoleEvent.LOGOUT, roleId, roleName, roleLevel,
                serverId, serverName, vipLevel, eventTime, createTime,
                channelType, properties);
    }

    /**
     * 角色升级
     */
    @Keep
    public static void reportEventRoleSet(Activity activity, String roleId, String roleName, int roleLevel, String serverId, String serverName, String vipLevel,
                                          long eventTime, long createTime, int channelType, JSONObject properties) {
        if (!ReunionSDK.checkSdkReady("reportEventRoleSet")) return;
        ReunionGameRoleListener listener = createRoleListener("reportEventRoleSet");
        // Sends RoleEvent.LEVEL_UP to both the adapter and Orion.
        reportGameRole(activity, listener, RoleEvent.LEVEL_UP, roleId, roleName, roleLevel,
                serverId, serverName, vipLevel, eventTime, createTime,
                channelType, properties);
    }

    /**
     * 创建角色
     */
    @Keep
    public static void reportEventCreateRole(Activity activity,
                                            String roleId, String roleName, int roleLevel,
                                            String serverId, String serverName, String vipLevel,
                                            long roleEventTime, long roleCreateTime, int channelType,
                                            JSONObject properties) {
        if (!ReunionSDK.checkSdkReady("reportEventCreateRole")) return;
        ReunionGameRoleListener listener = createRoleListener("reportEventCreateRole");
        // roleEventTime must be positive or reportGameRole rejects the call. roleCreateTime is
        // forwarded without any check.
        reportGameRole(activity, listener, RoleEvent.CREATE_ROLE, roleId, roleName, roleLevel,
                serverId, serverName, vipLevel, roleEventTime, roleCreateTime,
                channelType, properties);
    }

    /**
     * 充值成功
     */
    @Keep
    public static void reportEventInfullSuccess(String cpOrderNo, long eventTime,
                                                String productId, String productName,
                                                int count, int amount, String channelPayType,
                                                JSONObject properties, boolean isAdMedia
    ) {
        if (!ReunionSDK.checkSdkReady("reportEventInfullSuccess")) return;
        // A blank order number is rejected before the duplicate lookup, so checkReportedOrder
        // never receives a blank key.
        if (CommonUtil.isBlank(cpOrderNo)) {
            ReunionLog.error("reportEventInfullSuccess fail, cpOrderNo can not be null !");
            return;
        }
        // When checkReportedOrder returns true, a success was already reported for this cpOrderNo,
        // and a repeat call with the same number is dropped.
        if (PayInfoHelper.checkReportedOrder(cpOrderNo)) {
            ReunionLog.error(String.format("reportEventInfullSuccess fail, this order has report event of infullSuccess, cpOrderNo is : %s !", cpOrderNo));
            return;
        }
        try {
            // A null properties object is replaced so that channelPayType, refuseMedia and
            // mediaCallbackAmount can be added to it. A non-null object from the caller is written
            // into directly.
            if (properties == null) {
                properties = new JSONObject();
            }
            if (!CommonUtil.isBlank(channelPayType)) {
                properties.put("channelPayType", channelPayType);
            }
            // This overload uses no pending order. infullType 0 and currencyType 1 are fixed, and
            // count and amount pass through unchanged, for example count 2 and amount 600 reach
            // Orion as 2 and 600.
            reportInfullSuccessInternal(cpOrderNo, eventTime, productId, productName, 0, 1,
                    count, amount, properties, isAdMedia);
        } catch (JSONException e) {
            // A JSONException from put aborts the whole report, so no event is sent.
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * 充值成功
     */
    @Keep
    public static void reportEventInfullSuccess(String cpOrderNo, long eventTime,
                                                String productId, String productName,
                                                int totalAmount, String channelPayType,
                                                JSONObject properties, boolean isAdMedia
    ) {
        if (!ReunionSDK.checkSdkReady("reportEventInfullSuccess")) return;
        if (CommonUtil.isBlank(cpOrderNo)) {
            ReunionLog.error("reportEventInfullSuccess fail, cpOrderNo can not be null !");
            return;
        }
        // Unlike the overload with count, this one also requires productId and productName.
        if (CommonUtil.isBlank(productId)) {
            ReunionLog.error("reportEventInfullSuccess fail, productId can not be null !");
            return;
        }
        if (CommonUtil.isBlank(productName)) {
            ReunionLog.error("reportEventInfullSuccess fail, productName can not be null !");
            return;
        }
        // totalAmount must be positive and divisible by 100. For example, 600 passes, while 0,
        // -100 and 650 are rejected.
        if (totalAmount <= 0 || totalAmount % 100 != 0) {
            ReunionLog.error("reportEventInfullSuccess fail, amount has to be a multiple of 100 !");
            return;
        }
        // The duplicate check runs after validation, so an invalid call for an already reported
        // order logs the validation error instead.
        if (PayInfoHelper.checkReportedOrder(cpOrderNo)) {
            ReunionLog.error(String.format("reportEventInfullSuccess fail, this order has report event of infullSuccess, cpOrderNo is : %s !", cpOrderNo));
            return;
        }
        try {
            if (properties == null) {
                properties = new JSONObject();
            }
            if (!CommonUtil.isBlank(channelPayType)) {
                properties.put("channelPayType", channelPayType);
            }
            // The pending order stored under this cpOrderNo supplies the platform order number,
            // infull type, currency type and count that the caller does not pass.
            OrderInfo orderInfo = PayInfoHelper.removePendingOrder(cpOrderNo);
            // Without a stored order, the report still goes out, built from a fresh OrderInfo's
            // default values after the error is logged.
            if (orderInfo == null) {
                ReunionLog.error(String.format("successOrder not found, cpOrderNo : %s", cpOrderNo));
                orderInfo = new OrderInfo();
            }
            properties.put("platformOrderNo", orderInfo.getPlatformOrderNo());
            // count comes from the stored order rather than from the caller, and totalAmount is
            // sent as the amount.
            reportInfullSuccessInternal(cpOrderNo, eventTime, productId, productName, orderInfo.getInfullType(), orderInfo.getCurrencyType(),
                    orderInfo.getCount(), totalAmount, properties, isAdMedia);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * 充值成功
     */
    @Keep
    public static void reportEventInfullSuccessV2(String cpOrderNo, long eventTime,
                                                  String productId, String productName,
                                                  int amount, JSONObject object) {
        if (!ReunionSDK.checkSdkReady("reportEventInfullSuccessV2")) return;
        if (CommonUtil.isBlank(cpOrderNo)) {
            ReunionLog.error("reportEventInfullSuccessV2 fail, cpOrderNo can not be null !");
            return;
        }
        // This variant has no duplicate check and no media path. It sends straight to
        // reportInfullSuccessV2Event with infullType 0, currencyType 1 and count 1.
        if (object == null) {
            object = new JSONObject();
        }
        OrionAPI.reportInfullSuccessV2Event(cpOrderNo, eventTime, productId, productName, 0, 1, 1, amount, object);
    }

    /**
     * 注册成功
     *
     * @param cpUserId   用户 ID
     * @param eventTime  事件时间
     * @param properties 事件属性
     */
    @Keep
    public static void reportEventRegister(int cpUserId, long eventTime, JSONObject properties) {
        if (!ReunionSDK.checkSdkReady("reportEventRegister")) return;
        // Fixed openId and openIdSource values are sent instead of the logged-in user's. No login
        // is required, and cpUserId is not saved.
        String openId = "-500";
        int openIdSource = 0;
        OrionAPI.reportGameRegisterEvent(cpUserId, openId, openIdSource, eventTime, properties);
    }

    /**
     * 注册成功
     *
     * @param cpUserId                         用户 ID
     * @param openId                           openId
     * @param eventTime                        事件时间
     * @param properties 事件属性
     */
    @Keep
    public static void reportEventRegister(int cpUserId, String openId,
                                           long eventTime, JSONObject properties) {
        if (!ReunionSDK.checkSdkReady("reportEventRegister")) return;
        // The openId must equal the current user's openId from UserAuthHelper. A blank, outdated
        // or different openId stops the report.
        if (CommonUtil.isBlank(openId) || !openId.equals(UserAuthHelper.getUserOpenId())) {
            ReunionLog.error("reportEventRegister fail, param openId is null or not equals to current openId!");
            return;
        }
        // regTest 1 marks a registration, and eventTime is passed as both the event time and
        // consumeMs. If applyCpUserId rejects the id, for example cpUserId 0, the registration
        // event below still goes out with the cpUserId already saved.
        applyCpUserId(cpUserId, 1, eventTime, eventTime);
        reportRegisterEvent(eventTime, properties);
    }

    /**
     * 登录成功
     *
     * @param cpUserId   用户 ID
     * @param eventTime  事件时间
     * @param loginTime  登录时间
     * @param consumeMs  登录耗时
     * @param properties 事件属性
     */
    @Keep
    public static void reportEventLogin(int cpUserId, long eventTime, long loginTime, long consumeMs, JSONObject properties) {
        // Only cpUserId, the two times and properties come from the caller. The openId, its
        // source, both flags and preferences are fixed values.
        if (!ReunionSDK.checkSdkReady("reportEventLogin")) return;
        String openId = "-500";
        int openIdSource = 0;
        boolean isScreenLocked = true;
        boolean isLoginEvent = true;
        int preferences = 18;
        OrionAPI.reportGameLoginEvent(cpUserId, openId, openIdSource, eventTime, isScreenLocked, isLoginEvent, preferences, loginTime, consumeMs, properties);
    }

    /**
     * 登录成功
     *
     * @param cpUserId                              用户 ID
     * @param openId                                openId
     * @param eventTime                             事件时间
     * @param loginTime                             登录时间
     * @param consumeMs                             登录耗时
     * @param properties 事件属性
     */
    @Keep
    public static void reportEventLogin(int cpUserId, String openId,
                                        long eventTime, long loginTime, long consumeMs,
                                        JSONObject properties) {
        if (!ReunionSDK.checkSdkReady("reportEventLogin")) return;
        // This overload needs a logged-in user, unlike the one without openId.
        if (UserAuthHelper.getValidUserAuthInfo() == null) {
            ReunionLog.error(String.format("reportEventLogin fail, user has not login!"));
            return;
        }
        if (CommonUtil.isBlank(openId) || !openId.equals(UserAuthHelper.getUserOpenId())) {
            ReunionLog.error("reportEventLogin fail, param openId is null or not equals to current openId!");
            return;
        }
        // regTest 0 marks a login, with loginTime and consumeMs forwarded as the event time and
        // duration.
        applyCpUserId(cpUserId, 0, loginTime, consumeMs);
        // Auth info is read again after applyCpUserId, so the values sent are the ones read after
        // the cpUserId save.
        UserAuthInfo info = UserAuthHelper.getValidUserAuthInfo();
        // The identity and adult flags are ints in UserAuthInfo and become booleans here: only 1
        // gives true, so 0 or 2 give false.
        OrionAPI.reportGaiaLoginEvent(info.getCpUserId(), info.getOpenId(), info.getUserId(), info.getUserName(),
                info.getLoginType(), eventTime, ((1 == info.getIdentityFlag())), ((1 == info.getAdultFlag())),
                info.getAge(), loginTime, consumeMs, properties);
    }

    @Keep
    public static void reportEventUserSet(JSONObject properties, long eventTime) {
        // properties and eventTime are passed to OrionAPI without any null check.
        if (!ReunionSDK.checkSdkReady("reportEventUserSet")) return;
        OrionAPI.reportUserSetEvent(eventTime, properties);
    }

    /**
     * 上报媒体回调的应用启动事件
     */
    @Keep
    public static void reportEventMediaAppStart(long eventTime, String callbackNodeName, JSONObject properties) {
        if (!ReunionSDK.checkSdkReady("reportAdEvent-MediaAppStart")) return;
        // callbackNodeName is added only when non-blank. Otherwise properties may stay null and be
        // passed on as null.
        if (CommonUtil.isNotBlank(callbackNodeName)) {
            if (properties == null) {
                properties = new JSONObject();
            }
            try {
                properties.put("callbackNodeName", callbackNodeName);
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }
        }
        // Sent as a custom event whose id is the MEDIA_CALLBACK_APP_START event name.
        reportEventCustom(AdConstant.AdEvent.MEDIA_CALLBACK_APP_START.getAdEvent(), eventTime, properties);
    }


    /**
     * 上报角色事件
     *
     * @param activity            当前 Activity
     * @param listener            数据上传监听
     * @param roleEvent           角色事件类型
     * @param roleId              角色ID
     * @param roleName            角色名称
     * @param roleLevel           角色等级
     * @param serverId            服务器ID
     * @param serverName          服务器名称
     * @param vipLevel            角色vip等级
     * @param roleEventTime       角色事件发生时间（角色登录、退出、升级时）
     * @param createRoleTime      创建角色时间
     * @param channelType         渠道类型
     * @param otherCommonFields   角色维度固定相关数据
     */
    private static void reportGameRole(Activity activity, ReunionGameRoleListener listener, RoleEvent roleEvent,
                                       String roleId, String roleName, int roleLevel,
                                       String serverId, String serverName, String vipLevel,
                                       long roleEventTime, long createRoleTime,
                                       int channelType, JSONObject otherCommonFields) {
        // Repeats the readiness check that the public role methods have already done.
        if (!ReunionSDK.checkSdkReady("reportGameRoleInfo")) return;
        // A null listener is replaced so that every failure below can be delivered through
        // onFailed.
        if (listener == null) {
            listener = createRoleListener("reportGameRoleInfo");
        }
        // Each failed check calls the listener's onFailed and returns, so only the first problem
        // is reported. serverId, serverName, vipLevel and createRoleTime are not checked.
        if (activity == null) {
            reportRoleFailure("activity is null!", listener);
            return;
        }
        if (roleEvent == null) {
            reportRoleFailure("roleEvent is null!", listener);
            return;
        }
        if (CommonUtil.isBlank(roleId)) {
            reportRoleFailure("roleId is null!", listener);
            return;
        }
        if (CommonUtil.isBlank(roleName)) {
            reportRoleFailure("roleName is null!", listener);
            return;
        }
        // A zero or negative roleEventTime is rejected for every role event, not only for role
        // creation.
        if (0 >= roleEventTime) {
            reportRoleFailure("roleEventTime can not be less than or equal to 0, when report a event of createRole!", listener);
            return;
        }
        // The adapter gets the role data without otherCommonFields. Only the Orion report below
        // carries the extra properties.
        ReunionSDK.getAdapterFactory().adtUser().reportGameRoleInfo(activity, listener,
                roleEvent, roleId, roleName, roleLevel, serverId, serverName, vipLevel,
                roleEventTime, createRoleTime, channelType);
        // The Orion report follows the adapter call directly and does not wait for the listener's
        // result.
        OrionHelper.reportRoleEvent(roleEvent, roleId, roleName, roleLevel, serverId, serverName, vipLevel,
                roleEventTime, createRoleTime, channelType, otherCommonFields);
    }

    /**
     * 上报充值成功信息
     */
    private static void reportInfullSuccessInternal(String cpOrderNo, long chargeTime,
                                                    String productId, String productName,
                                                    int infullType, int currencyType, int count,
                                                    int amount, JSONObject properties, boolean isAdMedia) {
        try {
            // The media path is taken only when the caller flagged isAdMedia and the configured ad
            // media supports INFULL_SUCCESS. All other cases report immediately below.
            if (isAdMedia) {
                int adMediaId = GaiaConfig.getAdMediaId();
                AdConstant.AdEvent adEvent = AdConstant.AdEvent.INFULL_SUCCESS;
                if (ReunionAdHelper.isAdEventSupported(adMediaId, adEvent)) {
                    AdMediaCallback callback = new AdMediaCallback() {
                        @Override
                        public void onResult(boolean isCallback, int callbackAmount, JSONObject options) {
                            try {
                                // refuseMedia is 0 when the media answered with a callback and 1
                                // when it refused.
                                properties.put("refuseMedia", (isCallback ? 0 : 1));
                                // When the media refused, the original amount is recorded. For
                                // example, amount 600 refused records mediaCallbackAmount 600,
                                // while an accepted callback with 300 records 300.
                                callbackAmount = !isCallback ? amount : callbackAmount;
                                properties.put("mediaCallbackAmount", callbackAmount);
                            } catch (JSONException e) {
                                ReunionLog.printStackTrace(e);
                            }
                            // The reported amount is always the original. The media's answer only
                            // changes the two properties.
                            OrionAPI.reportInfullSuccessEvent(cpOrderNo, chargeTime, productId, productName,
                                    infullType, currencyType, count, amount, properties);
                        }
                    };
                    // The media receives only the amount as extra data.
                    JSONObject ext = new JSONObject();
                    ext.put("amount", amount);
                    AdEventHelper.reportAdEvent(callback, adEvent, ext);
                    // Returning here keeps the event from being reported twice. In this path the
                    // Orion report depends entirely on the callback firing.
                    return;
                }
            }
            // Reached when isAdMedia is false, which sends refuseMedia 1, or when the media does
            // not support the event, which sends refuseMedia 0 because isAdMedia is true.
            properties.put("refuseMedia", (isAdMedia ? 0 : 1));
            OrionAPI.reportInfullSuccessEvent(cpOrderNo, chargeTime, productId, productName,
                    infullType, currencyType, count, amount, properties);
        } catch (JSONException e) {
            // A failed put on ext or properties skips the Orion report on this path.
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * SDK内部使用的RoleListener，负责统一输出日志
     */
    private static ReunionGameRoleListener createRoleListener(final String eventName) {
        // Both outcomes are only logged at debug level. Nothing is passed back to the game.
        return new ReunionGameRoleListener() {
            @Override
            public void onSuccess() {
                ReunionLog.debug(String.format("report event of ReunionGameRole sucess, event： %s", eventName));
            }

            @Override
            public void onFailed(String errorMsg) {
                ReunionLog.debug(String.format("report event of ReunionGameRole fail, event： %s, errorMsg : %s", eventName, errorMsg));
            }
        };

    }

    /**
     * SDK内部回调角色数据上报失败
     */
    private static void reportRoleFailure(String reason, ReunionGameRoleListener listener) {
        // The message is both logged as an error and passed to onFailed, with a fixed prefix
        // before the reason.
        String msg = String.format("reportGameRoleInfo fail, %s", reason);
        ReunionLog.error(msg);
        if (listener != null) {
            listener.onFailed(msg);
        }
    }

    /**
     * 设置用户维度 ID, 达到用户信息关联的目的
     *
     * @param cpUserId  自定义用户 ID
     * @param regTest   注册为 1，登录为 0
     * @param eventTime 事件时间
     * @param consumeMs 事件消耗
     */
    private static void applyCpUserId(int cpUserId, int regTest, long eventTime, long consumeMs) {
        if (!ReunionSDK.checkSdkReady("setLoginCpUserId")) return;
        // Non-positive ids such as 0 or -1 are rejected, leaving the saved user unchanged.
        if (cpUserId <= 0) {
            ReunionLog.error(String.format("setLoginCpUserId fail, cpUserId is less than or equal to 0, cpUserId : %d", cpUserId));
            return;
        }
        UserAuthInfo userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
        if (userAuthInfo == null) {
            ReunionLog.error("setLoginCpUserId fail, user has not login!");
            return;
        }
        // When the same id is already saved, nothing is saved or reported again. A repeat login
        // with an unchanged cpUserId therefore skips the user-info report and the adapter
        // notification.
        if (userAuthInfo.getCpUserId() == cpUserId) {
            ReunionLog.debug("setLoginCpUserId fail, user has set!");
            return;
        }
        // A new UserAuthInfo copies every field of the current one and replaces only cpUserId. The
        // argument order must match the constructor's field order, or fields would be swapped.
        userAuthInfo = new UserAuthInfo(userAuthInfo.getUserId(),
                userAuthInfo.getOpenId(),
                userAuthInfo.getOpenToken(),
                userAuthInfo.getUserName(),
                userAuthInfo.getNickName(),
                userAuthInfo.getMobile(),
                userAuthInfo.getIdentityFlag(),
                userAuthInfo.getAdultFlag(),
                userAuthInfo.getAge(),
                userAuthInfo.getPwdFlag(),
                userAuthInfo.getRegType(),
                userAuthInfo.getLoginType(),
                userAuthInfo.getLastAuthDate(),
                userAuthInfo.getAuthType(),
                userAuthInfo.getChannelUserInfo(),
                cpUserId,
                userAuthInfo.getRealNameType());
        // The new cpUserId is saved before it is handed to Orion, the SDK, the server report and
        // the adapter.
        UserAuthHelper.save(userAuthInfo, 0);
        OrionAPI.setCpUserId(cpUserId);
        ReunionSDK.setBuglyUserId(cpUserId);
        String appId = AppInfoHelper.getAppInfo().getAppId();
        // For registration, eventTime and consumeMs hold the same value because
        // reportEventRegister passes eventTime twice.
        ReportHelper.reportGameUserInfo(cpUserId, appId, regTest, eventTime, consumeMs);
        ReunionSDK.getAdapterFactory().adtUser().setLoginCpUserId(cpUserId);
    }

    /**
     * 游戏注册成功行为上报
     *
     * @param eventTime  事件时间戳
     * @param properties 事件属性
     */
    private static void reportRegisterEvent(long eventTime, JSONObject properties) {
        if (!ReunionSDK.checkSdkReady("reportEventRegister")) return;
        // The event is built entirely from the saved auth info, including regType and the cpUserId
        // stored just before.
        UserAuthInfo info = UserAuthHelper.getValidUserAuthInfo();
        if (null == info) {
            ReunionLog.error(String.format("reportEventRegister fail, user has not login!"));
            return;
        }
        OrionAPI.reportGaiaRegisterEvent(info.getCpUserId(), info.getOpenId(), info.getUserId(), info.getUserName(),
                info.getRegType(), eventTime, properties);
    }

    /**
     * 自定义事件上报
     *
     * @param eventId    事件 Id
     * @param eventTime  事件时间戳
     * @param properties 事件所带属性信息
     */
    @Keep
    public static void reportEventCustom(String eventId, long eventTime, JSONObject properties) {
        // Uses isSdkInited rather than checkSdkReady. Before initialization the event is cached by
        // OrionHelper instead of being dropped.
        if (!ReunionSDK.isSdkInited()) {
            ReunionLog.debug(String.format("custom event of %s will be report when the SDK of gaia init success !", eventId));
            OrionHelper.cacheCustomEvent(eventId, eventTime, properties);
            return;
        }
        OrionAPI.reportCustomEvent(eventId, eventTime, properties);
    }

    /**
     * 游戏广告附加事件上报
     *
     * @param actionType 行为类型
     * @param actionDepth 行为深度
     * @param eventTime  事件时间戳
     * @param properties 事件属性
     */
    @Keep
    public static void reportEventGameAdAddition(String actionType, int actionDepth, long eventTime, JSONObject properties) {
        if (!ReunionSDK.checkSdkReady("reportEventGameAdAddition")) return;
        if (CommonUtil.isBlank(actionType)) {
            ReunionLog.error("reportEventGameAdAddition fail, actionType can not be null!");
            return;
        }
        // A null properties object is replaced so that the action fields can be added. A non-null
        // object from the caller is changed in place.
        if (properties == null) {
            properties = new JSONObject();
        }

        try {
            properties.put("actionType", actionType);
            properties.put("actionDepth",actionDepth);
            // refuseMedia starts as 1 when the configured media does not support GAME_AD_ADDITION,
            // and 0 when it does.
            boolean isSupported = ReunionAdHelper.isAdEventSupported(GaiaConfig.getAdMediaId(), AdConstant.AdEvent.GAME_AD_ADDITION);
            properties.put("refuseMedia",(isSupported ? 0 : 1));
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        // optInt returns 0 when refuseMedia is missing, so a failed put above leads into the media
        // path.
        int refuseMedia = properties.optInt("refuseMedia");
        if (1 == refuseMedia) {
            // Unsupported media: the event is reported at once with refuseMedia 1 and no media
            // round trip.
            OrionAPI.reportCustomEvent(AdConstant.AdEvent.GAME_AD_ADDITION.getAdEvent(), eventTime, properties);
            return;
        }
        // Captured by the anonymous callback, which needs a variable that is never reassigned.
        final JSONObject finalProperties = properties;
        // The whole properties object is sent as the media's extra data, and the same object is
        // reported after the callback.
        AdEventHelper.reportAdEvent(new AdMediaCallback() {
            @Override
            public void onResult(boolean isCallback, int callbackAmount, JSONObject options) {
                try {
                    // The media's answer replaces the earlier 0: refuseMedia becomes 1 if the
                    // media did not call back.
                    finalProperties.put("refuseMedia",(isCallback ? 0 : 1));
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.GAME_AD_ADDITION.getAdEvent(), eventTime, finalProperties);
            }
        }, AdConstant.AdEvent.GAME_AD_ADDITION, properties);
    }

    /**
     * 设置通用属性
     */
    @Keep
    public static void setSuperProperties(JSONObject properties) {
        if (!ReunionSDK.checkSdkReady("setSuperProperties")) return;
        // Replaces the whole set of common properties with the given object.
        OrionAPI.setGameProperties(properties);
    }

    /**
     * 取消特定的通用属性
     */
    @Keep
    public static void unsetSuperProperties(String propertyKey) {
        if (!ReunionSDK.checkSdkReady("unsetSuperProperties")) return;
        // Removes one common property by key. Other keys stay.
        OrionAPI.unsetGameProperties(propertyKey);
    }

    /**
     * 清除所有通用属性
     */
    @Keep
    public static void clearSuperProperties() {
        if(!ReunionSDK.checkSdkReady("clearSuperProperties")) return;
        OrionAPI.clearGameProperties();
    }

    /**
     * 更新部分通用属性
     */
    @Keep
    public static void updateSuperProperties(JSONObject updateProperties) {
        // Unlike set, a null update is rejected instead of being passed on.
        if (!ReunionSDK.checkSdkReady("setSuperProperties")) return;
        if (updateProperties == null) {
            ReunionLog.error("updateSuperProperties fail! updateProperties can not be null.");
            return;
        }
        try {
            JSONObject superProperties = OrionAPI.getGameProperties();
            // With no existing common properties, the update object itself becomes the whole set.
            if (superProperties == null) {
                OrionAPI.setGameProperties(updateProperties);
                return;
            }
            // Keys from the update overwrite keys with the same name, and other keys stay. For
            // example, {a:1,b:2} updated with {b:3,c:4} gives {a:1,b:3,c:4}.
            Iterator<String> iter = updateProperties.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                Object value = updateProperties.opt(key);
                superProperties.put(key, value);
            }
            // The merged object is set back as a whole, because the loop only changed the object
            // returned by getGameProperties.
            OrionAPI.setGameProperties(superProperties);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * 获取通用属性
     */
    @Keep
    public static JSONObject getSuperProperties() {
        // Returns null when the SDK is not ready, so callers must handle null.
        if(!ReunionSDK.checkSdkReady("getSuperProperties")) return null;
        return OrionAPI.getGameProperties();
    }

    /**
     * 查询默认属性
     */
    @Keep
    public static JSONObject getDefaultProperties() {
        if(!ReunionSDK.checkSdkReady("getDefaultProperties")) return null;
        return OrionAPI.getDefaultProperties();
    }

    /**
     * 加载激励广告
     */
    @Keep
    public static void loadRewardAd(final Activity activity, String rewardFuncId, final GaiaLoadRewardAdListener listener) {
        // Needs at least one ad adapter. Unlike the report methods, reward ad calls do not check
        // SDK readiness.
        if (AdapterHelper.getAdAdapter() == null && AdapterHelper.getGroMoreAdapter() == null) {
            ReunionLog.error("loadRewardAd fail, current app's config is not support function of rewardAd, please check app's config !");
            return;
        }
        if (activity == null) {
            ReunionLog.error("loadRewardAd fail, activity can not be null !");
            return;
        }
        if (listener == null) {
            ReunionLog.error("loadRewardAd fail, loadRewardAdListener can not be null !");
            return;
        }
        if (CommonUtil.isBlank(rewardFuncId)) {
            // A blank function id falls back to the default from RewardFuncId.
            rewardFuncId = RewardFuncId.getDefault();
            ReunionLog.warn(String.format("rewardFuncId is null, would use default funcId : %s !", rewardFuncId));
        }
        // The function id is mapped to an ad unit id from the app config. Without a mapping, the
        // function id itself is used as the ad unit id, for example "coin" loads ad unit "coin".
        String adUnitId = rewardFuncId;
        if (CommonUtil.isBlank(AppInfoHelper.getRewardAdId(rewardFuncId))) {
            ReunionLog.debug(String.format("rewardFuncId(%s) is not exists, this rewardFuncId would be used as rewardAdId !", rewardFuncId));
        } else {
            adUnitId = AppInfoHelper.getRewardAdId(rewardFuncId);
            ReunionLog.debug(String.format("rewardFuncId(%s) is exists, this rewardAdId is : %s !", rewardFuncId, adUnitId));
        }
        // AD_LOAD is reported before the adapter is called, so it is sent even if loading later
        // fails.
        OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_LOAD.getAdEvent(), System.currentTimeMillis(), buildRewardAdInfo(adUnitId));

        final String finalAdUnitId = adUnitId;
        // Every proxy callback fills a missing adInfo, reports the matching event, then forwards
        // the same adInfo object to the caller's listener.
        GaiaLoadRewardAdListener proxy = new GaiaLoadRewardAdListener() {

            @Override
            public void onLoadCached(JSONObject adInfo) {
                ReunionLog.i("loadRewardAd cached !");
                adInfo = adInfo == null ? buildRewardAdInfo(finalAdUnitId) : adInfo;
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_LOAD_CACHE.getAdEvent(), System.currentTimeMillis(), adInfo);
                listener.onLoadCached(adInfo);
            }

            @Override
            public void onLoadSuccess(JSONObject adInfo) {
                ReunionLog.i("loadRewardAd success !");
                adInfo = adInfo == null ? buildRewardAdInfo(finalAdUnitId) : adInfo;
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_LOAD_SUCCESS.getAdEvent(), System.currentTimeMillis(), adInfo);
                listener.onLoadSuccess(adInfo);
            }

            @Override
            public void onLoadFail(int errorCode, String errorMsg, JSONObject adInfo) {
                ReunionLog.error(String.format("loadRewardAd fail, errodCode : %d, errorMsg : %s .", errorCode, errorMsg));
                adInfo = adInfo == null ? buildRewardAdInfo(finalAdUnitId) : adInfo;
                try {
                    // Failure reason fields are added under names from EventType, with a fixed
                    // reason type of 0 and a text combining the code and message.
                    adInfo.put(EventType.getParamKey("FailReasonType"), 0);
                    adInfo.put(EventType.getParamKey("FailReason"),String.format("errorCode : %d, errorMsg : %s", errorCode, errorMsg));
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_LOAD_FAIL.getAdEvent(), System.currentTimeMillis(), adInfo);
                listener.onLoadFail(errorCode, errorMsg, adInfo);
            }
        };
        // The adapter from getGroMoreAdapter wins when both exist. This matches the channel chosen
        // in buildRewardAdInfo.
        if (AdapterHelper.getGroMoreAdapter() != null) {
            AdapterHelper.getGroMoreAdapter().loadRewardAd(activity, adUnitId, proxy);
            return;
        }
        if (AdapterHelper.getAdAdapter() != null) {
            AdapterHelper.getAdAdapter().loadRewardAd(activity, adUnitId, proxy);
            return;
        }
        // Reached only if both adapter getters return null at this point, after the entry check
        // passed.
        ReunionLog.error("loadRewardAd fail, AdAdapter or GroMoreAdapter is not exists !");
    }

    /**
     * 展示激励广告
     */
    @Keep
    public static void showRewardAd(final Activity activity, String rewardFuncId, final GaiaShowRewardAdListener listener) {
        if (AdapterHelper.getAdAdapter() == null && AdapterHelper.getGroMoreAdapter() == null) {
            ReunionLog.error("showRewardAd fail, current app's config is not support function of rewardAd, please check app's config !");
            return;
        }
        if (activity == null) {
            ReunionLog.error("showRewardAd fail, activity can not be null !");
            return;
        }
        if (listener == null) {
            ReunionLog.error("showRewardAd fail, showRewardAdListener can not be null !");
            return;
        }
        if (CommonUtil.isBlank(rewardFuncId)) {
            rewardFuncId = RewardFuncId.getDefault();
            ReunionLog.warn(String.format("rewardFuncId is null, would use default funcId : %s !", rewardFuncId));
        }
        String adUnitId = rewardFuncId;
        if (CommonUtil.isBlank(AppInfoHelper.getRewardAdId(rewardFuncId))) {
            ReunionLog.debug(String.format("rewardFuncId(%s) is not exists, this rewardFuncId would be used as rewardAdId !", rewardFuncId));
        } else {
            adUnitId = AppInfoHelper.getRewardAdId(rewardFuncId);
            ReunionLog.debug(String.format("rewardFuncId(%s) is exists, this rewardAdId is : %s !", rewardFuncId, adUnitId));
        }
        // The show request is reported before the adapter shows anything, using the AdShowReq
        // event name from EventType.
        OrionAPI.reportCustomEvent(EventType.getEventKey("AdShowReq"), System.currentTimeMillis(), buildRewardAdInfo(adUnitId));

        final String finalAdUnitId = adUnitId;
        // Same proxy pattern as loading: fill adInfo when missing, report, then forward to the
        // caller.
        GaiaShowRewardAdListener proxy = new GaiaShowRewardAdListener() {
            @Override
            public void onAdShow(JSONObject adInfo) {
                ReunionLog.i("showRewardAd show.");
                adInfo = adInfo == null ? buildRewardAdInfo(finalAdUnitId) : adInfo;
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_SHOW.getAdEvent(), System.currentTimeMillis(), adInfo);
                listener.onAdShow(adInfo);
            }

            @Override
            public void onAdClick(JSONObject adInfo) {
                ReunionLog.i("showRewardAd click.");
                adInfo = adInfo == null ? buildRewardAdInfo(finalAdUnitId) : adInfo;
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_CLICK.getAdEvent(), System.currentTimeMillis(), adInfo);
                listener.onAdClick(adInfo);
            }

            @Override
            public void onAdComplete(JSONObject adInfo) {
                ReunionLog.i("showRewardAd complete.");
                adInfo = adInfo == null ? buildRewardAdInfo(finalAdUnitId) : adInfo;
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_REWARD_COMPLETE.getAdEvent(), System.currentTimeMillis(), adInfo);
                listener.onAdComplete(adInfo);
            }

            @Override
            public void onAdReward(GaiaAdReward reward, JSONObject adInfo) {
                ReunionLog.i("showRewardAd reward.");
                adInfo = adInfo == null ? buildRewardAdInfo(finalAdUnitId) : adInfo;
                // The reward is reported under the AdReward event name, while completion above
                // uses AD_REWARD_COMPLETE.
                OrionAPI.reportCustomEvent(EventType.getEventKey("AdReward"), System.currentTimeMillis(), adInfo);
                listener.onAdReward(reward, adInfo);
            }

            @Override
            public void onAdError(int errorCode, String errorMsg, JSONObject adInfo) {
                ReunionLog.error(String.format("showRewardAd error, errorCode : %d, errorMsg : %s.", errorCode, errorMsg));
                adInfo = adInfo == null ? buildRewardAdInfo(finalAdUnitId) : adInfo;
                try {
                    // Error reason fields use the same names and fixed reason type 0 as load
                    // failures.
                    adInfo.put(EventType.getParamKey("FailReasonType"), 0);
                    adInfo.put(EventType.getParamKey("FailReason"),String.format("errorCode : %d, errorMsg : %s", errorCode, errorMsg));
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                OrionAPI.reportCustomEvent(EventType.getEventKey("AdError"), System.currentTimeMillis(), adInfo);
                listener.onAdError(errorCode, errorMsg, adInfo);
            }

            @Override
            public void onAdSkipped(JSONObject adInfo) {
                ReunionLog.i("showRewardAd skipped.");
                adInfo = adInfo == null ? buildRewardAdInfo(finalAdUnitId) : adInfo;
                try {
                    // A skip is reported under AD_CLOSE like a normal close and is told apart only
                    // by isSkipped 1.
                    adInfo.put("isSkipped", 1);
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_CLOSE.getAdEvent(), System.currentTimeMillis(), adInfo);
                listener.onAdSkipped(adInfo);
            }

            @Override
            public void onAdClosed(JSONObject adInfo) {
                ReunionLog.i("showRewardAd closed.");
                adInfo = adInfo == null ? buildRewardAdInfo(finalAdUnitId) : adInfo;
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_CLOSE.getAdEvent(), System.currentTimeMillis(), adInfo);
                listener.onAdClosed(adInfo);
            }
        };
        // The same adapter preference as in loadRewardAd, so loading and showing go through the
        // same adapter.
        if (AdapterHelper.getGroMoreAdapter() != null) {
            AdapterHelper.getGroMoreAdapter().showRewardAd(activity, adUnitId, proxy);
            return;
        }
        if (AdapterHelper.getAdAdapter() != null) {
            AdapterHelper.getAdAdapter().showRewardAd(activity, adUnitId, proxy);
            return;
        }
        ReunionLog.error("showRewardAd fail, AdAdapter or GroMoreAdapter is not exists !");
    }

    /**
     * 广告事件上报
     */
    @Keep
    public static void reportAdEvent(AdConstant.AdEvent adEvent, int adChannel,
                                     String adType, String adUnitId,
                                     String ecpmInfo, long eventTime,
                                     JSONObject adInfo) {

        // Checked before readiness, because the readiness label and all later messages use
        // adEvent's name.
        if (adEvent == null) {
            ReunionLog.error("reportAdEvent fail, adEvent can not be null!");
            return;
        }
        if (!ReunionSDK.checkSdkReady(String.format("reportAdEvent-%s", adEvent.getAdEvent()))) return;
        if (CommonUtil.isBlank(adType)) {
            ReunionLog.error(String.format("reportAdEvent-%s fail, adType can not be null!", adEvent.getAdEvent()));
            return;
        }
        if (CommonUtil.isBlank(adUnitId)) {
            ReunionLog.error(String.format("reportAdEvent-%s fail, adUnitId can not be null!", adEvent.getAdEvent()));
            return;
        }
        // ecpmInfo is required only for load-cache, load-success and show events. For all other
        // events it may be blank and is not sent.
        boolean isEcpmInfoNeedReport = (AdConstant.AdEvent.AD_LOAD_CACHE == adEvent || AdConstant.AdEvent.AD_LOAD_SUCCESS == adEvent || AdConstant.AdEvent.AD_SHOW == adEvent);
        if (isEcpmInfoNeedReport && CommonUtil.isBlank(ecpmInfo)) {
            ReunionLog.error(String.format("reportAdEvent-%s fail, ecpmInfo can not be null!", adEvent.getAdEvent()));
            return;
        }
        // Reward-complete events always report adType AWARD, whatever the caller passed.
        if (AdConstant.AdEvent.AD_REWARD_COMPLETE == adEvent) {
            adType = "AWARD";
        }

        // A null adInfo is replaced. Otherwise the caller's object gets the channel, type and unit
        // fields written into it.
        if (adInfo == null) {
            adInfo = new JSONObject();
        }
        try {
            adInfo.put("adChannel", adChannel);
            adInfo.put("adType", adType);
            adInfo.put("adUnitId", adUnitId);
            if (isEcpmInfoNeedReport) {
                adInfo.put("ecpmInfo", ecpmInfo);
            }
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        OrionAPI.reportCustomEvent(adEvent.getAdEvent(), eventTime, adInfo);
    }

    private static JSONObject buildRewardAdInfo(String adUnitId) {
        JSONObject adInfo = new JSONObject();
        try {
            adInfo.put("adType", "AWARD");
            // The channel is 40002 when getGroMoreAdapter returns an adapter and 10001 otherwise,
            // matching the adapter that loadRewardAd and showRewardAd pick.
            int channel = AdapterHelper.getGroMoreAdapter() != null ? 40002 : 10001;
            adInfo.put("adChannel", channel);
            adInfo.put("adUnitId", adUnitId);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        // Returns a new object on each call, so proxies that add failure fields never change
        // another event's info.
        return adInfo;
    }
}
