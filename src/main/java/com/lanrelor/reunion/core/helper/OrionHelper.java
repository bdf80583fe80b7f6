/*
 * Builds analytics events and sends them to OrionAPI. Most report methods fill a JSONObject and
 * pass it to reportEvent. reportEvent links each event to the one before it, fills in the current
 * page, prefixes the event name and keys, and then either sends the event or queues it in
 * pendingEvents until the SDK is inited. flushCachedEvents later sends that queue in order. A
 * Handler callback passes JSON strings to dispatchEvent, which updates user, identity, mobile or
 * dialog state for known event names and forwards any other name as a custom event.
 */
package com.lanrelor.reunion.core.helper;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.BaseDialog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrionHelper {

    /**
     * Starts as "-500", so the first event's GaiaPreEventId carries that value; after that it
     * always holds the ID of the most recently built event.
     */
    private static String lastEventId = "-500";
    /**
     * Feeds nextEventSequence, which keeps the value between 1 and 10000.
     */
    private static int eventSequence = 0;
    /**
     * Stays null until the first event is cached and is set back to null on each flush, so code
     * using it must allow for null.
     */
    private static List<PendingEvent> pendingEvents;

    /**
     * The name and params stored here already carry their prefixes, and the time is taken when the
     * event is cached, not when it is sent.
     */
    public static class PendingEvent {
        private String eventName;
        private long eventTime;
        private JSONObject params;

        public PendingEvent(String eventName, long eventTime, JSONObject params) {
            this.eventName = eventName;
            this.eventTime = eventTime;
            this.params = params;
        }

        public String getEventName() {
            return eventName;
        }

        public long getEventTime() {
            return eventTime;
        }

        public JSONObject getParams() {
            return params;
        }
    }

    // dispatches event messages posted via Handler
    private static final Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Returning false for a null obj lets the Handler go on with its own handling. A
            // non-null obj must be a String, because the cast below depends on it.
            if (msg.obj == null) return false;
            OrionHelper.dispatchEvent((String) msg.obj);
            return true;
        }
    };

    public static Handler.Callback getMessageCallback() {
        return OrionHelper.messageCallback;
    }

    /**
     * Returns a new object with every key prefixed: with "pub", {"LoginType":5} becomes
     * {"pubLoginType":5}. A null or empty source, or a blank prefix, returns the input unchanged,
     * and a JSONException returns the original unprefixed object.
     */
    private static JSONObject addPrefixToKeys(JSONObject sources, String prefix) {
        if (sources == null || sources.length() == 0 || CommonUtil.isBlank(prefix)) return sources;
        try {
            JSONObject results = new JSONObject();
            Iterator<String> it = sources.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = sources.get(key);
                String prefixedKey = String.format("%s%s", prefix, key);
                results.put(prefixedKey, value);
            }
            return results;
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        return sources;
    }

    /**
     * 上报游戏确认登录结果埋点
     * （快速授权）
     *
     * @param loginType 游戏确认登录类型（上次登录方式）
     * @param hasMobile 是否绑定手机号（0:未绑定,1:已绑定）
     */
    public static void reportGameLoginSuccess(int loginType, int hasMobile) {
        // quickAuth passes its authFlag as loginType, so this reports the same flag value that was
        // sent in the request.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LoginType", loginType);
            jsonObject.put("HasMobile", hasMobile);

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        reportEvent("GameLoginSuccess", jsonObject);
    }


    /**
     * 上报登录成功结果埋点
     *
     * @param loginType   登录渠道（平台）
     * @param authType    认证方式
     * @param currentPage 当前页面
     * @param hasMobile   是否绑定手机号（0:未绑定,1:已绑定）
     */
    public static void reportLoginSuccess(int loginType, int authType,
                                          int currentPage, int hasMobile) {
        // CurrentPage is set explicitly here, so reportEvent only fills it in from BaseDialog when
        // the value is 0; LoginHelper passes -1, which is kept as it is.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LoginType", loginType);
            jsonObject.put("AuthType", authType);
            jsonObject.put("CurrentPage", currentPage);
            jsonObject.put("HasMobile", hasMobile);

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        reportEvent("LoginSuccess", jsonObject);
    }

    /**
     * 上报登录失败结果埋点
     *
     * @param loginType      登录渠道（平台）
     * @param currentPage    当前页面
     * @param failReasonType 登录失败的原因类型
     * @param failReason     失败原因
     */
    public static void reportLoginFail(int loginType, int currentPage,
                                       int failReasonType, String failReason) {
        // A JSONException on any put is only logged, and the event is still sent with the keys
        // written before it.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("LoginType", loginType);
            jsonObject.put("CurrentPage", currentPage);
            jsonObject.put("FailReasonType", failReasonType);
            jsonObject.put("FailReason", failReason);

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        reportEvent("LoginFail", jsonObject);
    }

    public static void reportGameLoginFail(int loginType, int failReasonType, String failReason) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("LoginType", loginType);
            jsonObject.put("FailReasonType", failReasonType);
            jsonObject.put("FailReason", failReason);

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        reportEvent("GameLoginFail", jsonObject);
    }

    public static void reportChannelLoginAuthCodeVerifyFail(int failReasonType, String failReason) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("FailReasonType", failReasonType);
            jsonObject.put("FailReason", failReason);

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        reportEvent("ChannelLoginAuthCodeVerifyFail", jsonObject);
    }

    /**
     * report full game role event
     */
    public static void reportRoleEvent(RoleEvent event, String roleId, String roleName, int roleLevel,
                                       String serverId, String serverName, String stage, long time,
                                       long fightingCapacity, int vipLevel, JSONObject other) {
        // The caller's other object is modified in place. CREATE_ROLE, LOGIN, LOGOUT and LEVEL_UP
        // go directly to OrionAPI, skipping the event-ID chain, the prefixes and the pre-init
        // cache that reportEvent applies. Every other event goes through reportEvent. Any
        // exception is logged and swallowed.
        try {
            if (other == null) {
                other = new JSONObject();
            }

            other.put("RoleEvent", event.getEventName());
            other.put("RoleId", roleId);
            other.put("RoleName", roleName);
            other.put("RoleLevel", roleLevel);
            other.put("ServerId", serverId);
            other.put("ServerName", serverName);
            other.put("Stage", stage);
            other.put("RoleEventTime", time);
            other.put("FightingCapacity", fightingCapacity);
            other.put("VipLevel", vipLevel);

            if (RoleEvent.CREATE_ROLE == event) {
                OrionAPI.reportCreateRoleEvent(roleId, roleName, time, other);

            } else if (RoleEvent.LOGIN == event) {
                OrionAPI.reportRoleLoginEvent(roleId, roleName, time, other);

            } else if (RoleEvent.LOGOUT == event) {
                OrionAPI.reportRoleLogoutEvent(time, other);

            } else if (RoleEvent.LEVEL_UP == event) {
                OrionAPI.reportRoleSetEvent(time, other);

            } else {
                reportEvent("RoleEvent", other);
            }


        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * report full game pay and recharge event
     *
     * @param eventName      埋点唯一标识
     * @param infullType     充值类型
     * @param productType    商品类型
     * @param productName    name of recharge
     * @param productId      商品ID
     * @param productCount   购买数量
     * @param amount         totalMoney of recharge
     * @param currencyType   the currency of pay type
     * @param gamePrePage    the former page of game
     * @param prePage        the former page of application dialog
     * @param failReasonType 充值失败原因类型（仅 InfullFail 时上报）
     * @param failReason     充值失败原因（仅 InfullFail 时上报）
     */
    public static void reportRechargeEvent(String eventName, int infullType, String productType,
                                           String productName, String productId, int productCount,
                                           int amount, int currencyType, String gamePrePage,
                                           int prePage, int failReasonType, String failReason) {
        // The failure fields are added only for "InfullFail"; every other event name leaves them
        // out, even if values are passed in.
        JSONObject other = new JSONObject();
        try {
            other.put("InfullType", infullType);
            other.put("ProductType", productType);
            other.put("ProductName", productName);
            other.put("ProductId", productId);
            other.put("ProductCount", productCount);
            other.put("Amount", amount);
            other.put("CurrencyType", currencyType);
            other.put("GamePrePage", gamePrePage);
            other.put("PrePage", prePage);

            if ("InfullFail".equals(eventName)) {
                other.put("FailReasonType", failReasonType);
                other.put("FailReason", failReason);
            }

            reportEvent(eventName, other);

        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * 如果SDK还没有初始化则先缓存
     */
    public static void cacheCustomEvent(String eventName, long eventTime, JSONObject params) {
        // Creates the list on first use and appends to it, so flushCachedEvents sends events in
        // the order they were reported.
        if (pendingEvents == null) {
            pendingEvents = new LinkedList<>();
        }
        pendingEvents.add(new PendingEvent(eventName, eventTime, params));
    }


    public static void flushCachedEvents() {
        // Returns at once when nothing is cached.
        if (pendingEvents == null || pendingEvents.size() == 0) return;

        // clone pendingEvents
        List<PendingEvent> sources = new LinkedList<>(pendingEvents);
        // The list is copied and the field cleared before the loop, so any event cached while
        // sending goes into a new list instead of the one being iterated.
        pendingEvents = null;
        for (PendingEvent event : sources) {
            OrionAPI.reportCustomEvent(event.getEventName(), event.getEventTime(), event.getParams());
        }
    }

    /**
     * 获取渠道令牌成功
     */
    public static void reportChannelLoginSubmitAuthCodeSuccess() {
        reportEvent("ChannelLoginSubmitAuthCodeSuccess");
    }


    /**
     * 获取渠道令牌失败
     *
     * @param failReasonType 获取渠道令牌失败原因类型
     * @param failReason     失败原因
     */
    public static void reportChannelLoginSubmitAuthCodeFail(int failReasonType, String failReason) {
        JSONObject params = new JSONObject();

        try {
            params.put("FailReasonType", failReasonType);
            params.put("FailReason", failReason);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        reportEvent("ChannelLoginSubmitAuthCodeFail", params);
    }

    /**
     * Maps each known eventName to a type code; a name that matches nothing keeps -1 and falls to
     * the default branch. An incoming "ChannelLoginSuccess" only updates the platform user info
     * here and is not itself reported as a custom event. Any exception, including bad JSON, is
     * logged and swallowed.
     */
    private static void dispatchEvent(String jsonString) {
        try {
            JSONObject event = new JSONObject(jsonString);
            String eventName = event.optString("eventName");
            int type = -1;
            switch (eventName) {
                case "ChannelLoginSuccess":
                    type = 0;
                    break;
                case "bindMobile":
                    type = 4;
                    break;
                case "identity":
                    type = 3;
                    break;
                case "key_refresh_dialog":
                    type = 5;
                    break;
                case "ChannelLogout":
                    type = 1;
                    break;
                case "Logout":
                    type = 2;
                    break;
            }

            switch (type) {
                case 0:
                    // A missing openId gives an empty string and missing numeric fields give 0,
                    // because the opt getters supply those defaults.
                    OrionAPI.setPublishPlatformUserInfo(event.optString("openId"), event.optInt("platformUserId"));
                    OrionAPI.setCpUserId(event.optInt("cpUserId"));
                    break;
                case 1:
                    // Clears the platform user info and the cp user ID by passing null and 0.
                    OrionAPI.setPublishPlatformUserInfo(null, 0);
                    OrionAPI.setCpUserId(0);
                    break;
                case 2:
                    // Logout clears the stored auth info and reports the logout only when valid
                    // auth info exists; otherwise nothing happens.
                    UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();

                    if (authInfo == null) break;

                    UserAuthHelper.clearUserAuthInfo();
                    OrionAPI.reportLogoutEvent(System.currentTimeMillis(), null);
                    break;
                case 3:
                    // The stored identity is updated only when extraInfo is present, but the
                    // identity event is reported either way.
                    JSONObject extra = event.optJSONObject("extraInfo");
                    if (extra != null) {
                        UserAuthHelper.updateIdentityInfo(extra.optInt("adult"), extra.optInt("age"));
                    }
                    OrionAPI.reportIdentityEvent(event.optString("idCard"),
                            event.optLong("identityTime"),
                            event.optJSONObject("extraInfo"));
                    break;
                case 4:
                    UserAuthHelper.updateMobile(event.optString("mobile"));
                    OrionAPI.reportMobileBindEvent(event.optString("mobile"),
                            event.optLong("bindTime"),
                            event.optJSONObject("extraInfo"));

                    // The bind-mobile listener is notified only after the stored mobile has been
                    // updated and the bind event reported.
                    if (ReunionSDK.getBindMobileListener() != null) {
                        ReunionSDK.getBindMobileListener().onFinish();
                    }

                    break;
                case 5:
                    // A CurrentPage of 0, or a missing one, resets the current dialog using
                    // CloseType. Any other value records that page along with PrePage as the
                    // current and previous dialog.
                    int currentPage = event.optInt("CurrentPage", 0);
                    int prePage = event.optInt("PrePage", 0);
                    int closeType = event.optInt("CloseType", 0);

                    if (currentPage == 0) {
                        BaseDialog.resetCurrentDialog(closeType);
                    } else {
                        BaseDialog.setCurrentDialog(currentPage, prePage);
                    }

                    break;
                default:
                    // Forwards the whole incoming JSON, including its eventName key, which then
                    // becomes "pubeventName" after prefixing.
                    reportEvent(eventName, event);
            }
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * 上报MSA证书校验等待耗时
     *
     * @param requestStatus 等待结束时证书校验是否已有结果
     * @param timeCost      等待耗时（毫秒）
     */
    public static void reportMsaTimeCost(boolean requestStatus, long timeCost) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RequestStatus", requestStatus ? 1 : 0);
            jsonObject.put("TimeCost", timeCost);

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        reportEvent("MsaTimeCost", jsonObject);
    }

    public static boolean hasCachedEvents() {
        return pendingEvents != null && pendingEvents.size() != 0;
    }

    /**
     * Returns values from 1 to 10000: at 9999 the next value is 10000, and at 10000 the counter
     * drops to 0 and returns 1.
     */
    private static int nextEventSequence() {
        if (eventSequence >= 10000) {
            eventSequence = eventSequence % 10000;
        }

        return ++eventSequence;
    }

    /**
     * Builds the ID as appId-channelId-sequence-millis, for example "<appId>-7-42-<millis>". The
     * sequence and the millisecond time keep IDs apart across calls.
     */
    private static String generateEventId() {
        return String.format("%s-%d-%d-%d",
                ReunionSDK.getAppId(),
                ReunionSDK.getChannelId(),
                nextEventSequence(),
                System.currentTimeMillis());
    }

    /**
     * 渠道登录验证令牌成功
     */
    public static void reportChannelLoginAuthCodeVerifySuccess() {
        reportEvent("ChannelLoginAuthCodeVerifySuccess");
    }

    /**
     * 安卓应用程序自定义埋点
     *
     * @param param 其它扩展参数（JSON类型）
     */
    @Keep
    public static void reportChannelLoginCallSdk(JSONObject param) {
        // A null param becomes an empty object; a non-null one is modified in place by
        // reportEvent.
        reportEvent("ChannelLoginCallSdk", param == null ? new JSONObject() : param);
    }

    /**
     * 渠道登录失败时上报
     *
     * @param failReasonType 渠道登录请求回调失败原因类型
     * @param failReason     渠道登录请求回调失败原因
     * @param params         其它扩展参数（JSON类型）
     */
    @Keep
    public static void reportChannelLoginFail(int failReasonType, String failReason, JSONObject params) {
        // The caller's params object receives the failure fields directly, without being copied
        // first.
        if (params == null) {
            params = new JSONObject();
        }
        try {
            params.put("FailReasonType", failReasonType);
            params.put("FailReason", failReason);

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        reportEvent("ChannelLoginFail", params);
    }

    /**
     * 渠道登录请求回调成功时上报
     *
     * @param param 其它扩展参数（JSON类型）
     */
    @Keep
    public static void reportChannelLoginSuccess(JSONObject param) {
        reportEvent("ChannelLoginSuccess", param == null ? new JSONObject() : param);
    }

    /**
     * 安卓应用程序自定义埋点
     *
     * @param eventName 埋点唯一标识
     */
    @Keep
    public static void reportEvent(String eventName) {
        reportEvent(eventName, null);
    }

    /**
     * 安卓应用程序自定义埋点
     *
     * @param eventName 埋点唯一标识
     * @param params    其它扩展参数（JSON类型）
     */
    @Keep
    public static void reportEvent(String eventName, JSONObject params) {
        // Each call first writes the previous ID into GaiaPreEventId and then makes its own ID the
        // latest, which chains events in call order, cached ones included. These keys are added to
        // the caller's object before prefixing; addPrefixToKeys returns a new object, so keys such
        // as GaiaEventId are sent as pubGaiaEventId under the event name "#pub" plus eventName.
        if (params == null) {
            params = new JSONObject();
        }

        try {
            params.put("GaiaPreEventId", lastEventId);
            String currentEventId = generateEventId();
            params.put("GaiaEventId", currentEventId);
            lastEventId = currentEventId;

            // An explicit non-zero CurrentPage is kept; a missing one or 0 is replaced by the page
            // BaseDialog currently records.
            int currentPage = params.optInt("CurrentPage", 0);
            if (currentPage == 0) {
                params.put("CurrentPage", BaseDialog.getCurrentDialog());
            }

            eventName = String.format("%s%s", "#pub", eventName);
            params = addPrefixToKeys(params, "pub");

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        // Before SDK init the event is queued with the current time, so its timestamp reflects
        // when it was reported, not when flushCachedEvents sends it.
        if (!ReunionSDK.isSdkInited()) {
            ReunionLog.debug(String.format("custom event of %s will be report when the SDK of gaia init success !", eventName));
            cacheCustomEvent(eventName, System.currentTimeMillis(), params);

        } else {
            OrionAPI.reportCustomEvent(eventName, System.currentTimeMillis(), params);
        }
    }

    /**
     * 上报失败类埋点
     *
     * @param eventName      埋点唯一标识
     * @param failReasonType 业务相关的失败类型
     * @param failReason     业务相关的失败内容
     */
    @Keep
    public static void reportFailEvent(String eventName,
                                       int failReasonType, String failReason) {
        // The fail fields go into a new object, so the caller shares no state with the event.
        JSONObject params = new JSONObject();
        try {
            params.put("FailReasonType", failReasonType);
            params.put("FailReason", failReason);

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        reportEvent(eventName, params);
    }

    /**
     * 上报选择登录方式的选择
     *
     * @param loginType   登录渠道（平台）
     * @param currentPage 当前页面
     */
    @Keep
    public static void reportLoginClick(int loginType, int currentPage) {
        // Because currentPage is set explicitly, a value of 0 is still replaced by the current
        // dialog page in reportEvent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LoginType", loginType);
            jsonObject.put("CurrentPage", currentPage);

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        reportEvent("LoginClick", jsonObject);
    }
}
