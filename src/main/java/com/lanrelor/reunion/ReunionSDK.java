/*
 * Static entry point that a game calls for SDK start-up, login and account actions, payment,
 * sharing, reward ads, analytics events and activity lifecycle forwarding. Channel-specific work
 * is handed to an IAdapterFactory chosen by the channel name in the local config. Reporting goes
 * to OrionAPI, OrionHelper and ReportHelper. Start-up runs in order: initApplication loads config
 * and stores the factory, then init(Activity) chains server config, a background wait, third-party
 * SDK setup, channel activity init and ad init, and finally sets sdkInited. Most public methods
 * first pass checkSdkReady and return quietly when it fails. Listeners and the login activity live
 * in static fields so that adapter callbacks can reach them later.
 */
package com.lanrelor.reunion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.support.PublisherPrefs;
import app.support.ReunionPrefs;
import app.support.ToastUtil;

import com.lanrelor.orion.sdk.core.config.OrionConfig;
import com.lanrelor.orion.sdk.core.utils.OrionDeviceHelper;
import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.reunion.apiadapter.AdapterHelper;
import com.lanrelor.reunion.apiadapter.IAdapterFactory;
import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.bean.TapAchievementBean;
import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.config.ServerMode;
import com.lanrelor.reunion.core.constant.AccountErrorCode;
import com.lanrelor.reunion.core.constant.AdConstant;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.ChannelType;
import com.lanrelor.reunion.core.constant.CrashType;
import com.lanrelor.reunion.core.constant.EventType;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.Orientation;
import com.lanrelor.reunion.core.constant.PayType;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.constant.RealNameStartWay;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.helper.AdEventHelper;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.AppStoreHelper;
import com.lanrelor.reunion.core.helper.BaseInfoHelper;
import com.lanrelor.reunion.core.helper.ConfigHelper;
import com.lanrelor.reunion.core.helper.LoginHelper;
import com.lanrelor.reunion.core.helper.MsaCertHelper;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.PayHelper;
import com.lanrelor.reunion.core.helper.PayInfoHelper;
import com.lanrelor.reunion.core.helper.PermissionHelper;
import com.lanrelor.reunion.core.helper.PrivacyVersionHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.helper.RealNameVerifyHelper;
import com.lanrelor.reunion.core.helper.ReportHelper;
import com.lanrelor.reunion.core.helper.ReunionAdHelper;
import com.lanrelor.reunion.core.helper.TapTapHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.helper.UserDeleteHelper;
import com.lanrelor.reunion.core.listener.AdInitListener;
import com.lanrelor.reunion.core.listener.ChannelInitListener;
import com.lanrelor.reunion.core.listener.ChannelLoginListener;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;
import com.lanrelor.reunion.core.listener.QueryProductListener;
import com.lanrelor.reunion.core.listener.QueryPurchaseRecordListener;
import com.lanrelor.reunion.core.listener.RandomLoginListener;
import com.lanrelor.reunion.core.listener.ReunionBindCpUserListener;
import com.lanrelor.reunion.core.listener.ReunionBindMobileListener;
import com.lanrelor.reunion.core.listener.ReunionBindTapAccountListener;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionExchangeAccountListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionResetPasswordListener;
import com.lanrelor.reunion.core.listener.ReunionSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.ReunionUserExtraListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.lanrelor.reunion.core.listener.ReunionWbFollowListener;
import com.lanrelor.reunion.core.listener.ReunionWebViewListener;
import com.lanrelor.reunion.core.listener.TapUpdateGameListener;
import com.lanrelor.reunion.core.listener.UserOperateListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.BaseDialog;
import com.lanrelor.reunion.view.dialog.PayConfirmDialog;
import com.lanrelor.reunion.view.dialog.PrivacyNormalDialog;
import com.lanrelor.reunion.view.splashscreen.SplashHelper;

import dialog.PermissionDialog;
import webview.WebViewHelper;
import model.AppInfo;
import ad.RewardFuncId;
import media.MediaCallback;
import bugly.BuglyHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 官包sdk的统一接口
 */
public class ReunionSDK {

    /**
     * Application context taken from the first activity passed to init; it is assigned only while
     * still null, so later init calls never replace it.
     */
    private static Context sdkContext;

    /**
     * Becomes true only in onSdkInitSuccess and is never reset here; checkSdkReady reads it, so
     * after a failed init every gated API keeps refusing.
     */
    private static volatile boolean sdkInited = false;

    /**
     * Application context kept from the first successful pass through initApplication; later calls
     * leave it unchanged.
     */
    private static Context appContext;

    /**
     * Set only at the very end of a complete initApplication run; while true, any further
     * initApplication call returns at once.
     */
    private static boolean applicationInited = false;

    /**
     * Receives onFinish on both init success and init failure, so the callback alone does not tell
     * the caller which one happened; it must be set before init completes or nothing is notified.
     */
    private static ReunionCommonListener sdkInitListener;

    /**
     * Assigned only in initAppConfig; many methods call it with no null check, so initApplication
     * must have run before them.
     */
    private static IAdapterFactory adapterFactory;

    /**
     * When true, onChannelInitReady does not start ad init itself, and start-up stalls until the
     * channel SDK calls back through getChannelInitListener.
     */
    private static boolean channelSdkInitListenEnabled = false;

    /**
     * Rebuilt by each onChannelInitReady call and bound to that call's activity; channel code
     * reaches it through getChannelInitListener.
     */
    private static ChannelInitListener channelInitListener;

    /**
     * True from markSdkInitStart until onSdkInitSuccess or onSdkInitFail; while set, init refuses
     * to run again and initPreloadRewardAdIds is rejected.
     */
    private static boolean sdkInitProceed = false;

    /**
     * Set before the argument checks in initApplication and cleared only on a complete run, so
     * after an early return later calls are refused with the "init start" message.
     */
    private static boolean applicationInitStarted = false;

    /**
     * Guards initThirdSdk against re-entry; it is cleared on both the success path and the
     * exception path.
     */
    private static boolean thirdSdkInitStarted = false;

    /**
     * Set only by checkPrivacy when the latest privacy version was already accepted;
     * checkPermission reads it.
     */
    private static boolean permissionAgreed = false;

    /**
     * 调用登录的activity
     */
    private static Activity loginActivity;

    /**
     * 透传的登录监听器
     */
    private static ReunionLoginListener reunionLoginListener;

    /**
     * 渠道的登录监听器
     */
    private static ChannelLoginListener channelLoginListener;

    /**
     * 渠道的切换帐号监听器
     */
    private static ReunionExchangeAccountListener channelExchangeAccountListener;

    /**
     * 切换帐号监听器
     */
    private static ReunionSwitchAccountListener switchAccountListener;

    /**
     * 绑定手机号监听器
     * */
    private static ReunionCommonListener bindMobileListener;

    /**
     * 微博关注的监听器
     */
    private static ReunionWbFollowListener wbFollowListener;

    /**
     * 微博关注的账号
     */
    private static String targetWbUid;

    /**
     * 加入QQ群的监听器
     */
    private static FlagListener joinQqGroupListener;

    /**
     * Key stored by joinQqGroup for the adapter to read through getJoinQqGroupKey after
     * JOIN_QQ_GROUP is triggered; each call overwrites it.
     */
    private static String joinQqGroupKey;

    /**
     * Builds the callback the channel SDK uses to report its own init result when
     * channelSdkInitListenEnabled is set; the activity is captured so that success can go on to
     * initAdSdk with it.
     */
    private static void initChannelInitListener(final Activity activity){
        channelInitListener = new ChannelInitListener() {
            @Override
            public void onFailed(int code, String msg) {
                ReunionLog.error(String.format("ChannelSDKInit fail, errorCode : %d, errorMsg : %s", code, msg));

                // Once the SDK is already inited, a late or repeated channel failure is logged and
                // ignored, so it cannot undo a finished start-up.
                if(isSdkInited()){
                    ReunionLog.warn("gaia sdk has inited !");
                    return;
                }

                // Channel failure skips ad init entirely and ends start-up through the failure
                // path, which leaves sdkInited false.
                onSdkInitFail();
            }

            @Override
            public void onSuccess() {
                ReunionLog.debug("ChannelSDKInit success !");

                // A repeated success callback after start-up has finished is ignored, so ad init
                // and onSdkInitSuccess do not run twice.
                if(isSdkInited()){
                    ReunionLog.warn("gaia sdk has inited !");
                    return;
                }

                initAdSdk(activity);
            }
        };
    }

    /**
     * Chooses one ad backend: the GroMore adapter when it exists and both its app id and key are
     * non-blank, else the generic ad adapter, else none. Every branch, failures included, ends in
     * onSdkInitSuccess, so an ad SDK problem never blocks SDK start-up; it only shows up as an
     * AdInitFail event.
     */
    private static void initAdSdk(Activity activity){
        if(AdapterHelper.getGroMoreAdapter() != null && CommonUtil.isNoneBlank(AppInfoHelper.getAppInfo().getGroMoreAppId(), AppInfoHelper.getAppInfo().getGroMoreAppKey())){
            ReunionLog.debug("groMore's AdSdk is init start.");
            JSONObject adOptions = new JSONObject();
            // The reward ad id list goes into the options under rewardAdIds only when non-empty;
            // otherwise the GroMore adapter gets an empty options object.
            List<String> adIds = AppInfoHelper.getRewardAdIds();
            if(adIds != null && adIds.size() > 0){
                try {
                    adOptions.put("rewardAdIds",adIds);
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
            }

            AdapterHelper.getGroMoreAdapter().init(activity, AppInfoHelper.getAppInfo().getGroMoreAppId(), AppInfoHelper.getAppInfo().getGroMoreAppKey(), adOptions, new AdInitListener() {
                @Override
                public void onFail(int code, String msg) {
                    ReunionLog.error(String.format("Gromore's AdSdk activity init fail, please check params, errorCode : %d,  errorMsg : %s!", code, msg));

                    OrionHelper.reportFailEvent("AdInitFail", 0, String.format("errorCode : %d, errorMsg : %s", code, msg));

                    // An ad init failure is only reported; start-up still completes as a success.
                    onSdkInitSuccess();
                }

                @Override
                public void onSuccess() {
                    ReunionLog.debug("Gromore's AdSdk activity init success !");
                    OrionHelper.reportEvent("AdInitSuccess");

                    onSdkInitSuccess();
                }
            });
        }else if(AdapterHelper.getAdAdapter() != null){
            ReunionLog.debug("channel's AdSdk is init start.");
            // The generic adapter receives the id list as returned, possibly null or empty, and no
            // options object.
            AdapterHelper.getAdAdapter().init(activity, AppInfoHelper.getRewardAdIds(), null, new AdInitListener() {
                @Override
                public void onFail(int code, String msg) {
                    ReunionLog.error(String.format("channel's AdSdk activity init fail, please check params, errorCode : %d,  errorMsg : %s!", code, msg));
                    OrionHelper.reportFailEvent("AdInitFail", 0, String.format("errorCode : %d, errorMsg : %s", code, msg));
                    onSdkInitSuccess();
                }

                @Override
                public void onSuccess() {
                    ReunionLog.debug("channel's AdSdk activity init success !");
                    OrionHelper.reportEvent("AdInitSuccess");
                    onSdkInitSuccess();
                }
            });
        }else {
            ReunionLog.warn("AdSdk is not exists.");
            // With no ad adapter configured at all, start-up completes straight away.
            onSdkInitSuccess();
        }
    }

    /**
     * Final step of a successful start-up. The flags are set before the listener runs, so code in
     * sdkInitListener already passes checkSdkReady. The device-activate and onCreate reports, the
     * flush of events cached before init and the privacy version check follow in that order.
     */
    private static void onSdkInitSuccess(){
        sdkInited = true;
        // Clearing the in-progress flag is harmless here because init now rejects any new call
        // through isSdkInited.
        sdkInitProceed = false;
        ReunionLog.debug("ReunionSDK has init success!");

        if(sdkInitListener != null) {
            // The game's init listener is told first, before the reports and the cached-event
            // flush below run.
            sdkInitListener.onFinish();
        }

        ReportHelper.reportDeviceActivate();
        ReportHelper.reportEventWithCurrentTime("onCreate", null);

        if(OrionHelper.hasCachedEvents()){
            OrionHelper.flushCachedEvents();
        }

        PrivacyVersionHelper.checkLatestPrivacyVersion();
    }

    /**
     * Runs the same tail as the success path, but sdkInited stays false, so all gated APIs keep
     * refusing. Clearing sdkInitProceed lets the game call init again.
     */
    private static void onSdkInitFail(){
        sdkInitProceed = false;
        ReunionLog.error("ReunionSDK has init fail!");

        if(sdkInitListener != null) {
            // The same onFinish callback as on success; the game has to check isSdkInited to tell
            // the outcomes apart.
            sdkInitListener.onFinish();
        }

        ReportHelper.reportDeviceActivate();
        ReportHelper.reportEventWithCurrentTime("onCreate", null);

        if(OrionHelper.hasCachedEvents()){
            OrionHelper.flushCachedEvents();
        }

        PrivacyVersionHelper.checkLatestPrivacyVersion();
    }

    /**
     * Null until initAppConfig finds a factory for the configured channel name; setAppOrientation
     * checks it for that reason.
     */
    public static IAdapterFactory getAdapterFactory() {
        return adapterFactory;
    }

    /**
     * The order listener is held by PayHelper, not in a field of this class.
     */
    public static ReunionOrderListener getOrderListener() {
        return PayHelper.getOrderListener();
    }

    /**
     * 获取绑定手机号监听器
     * @return ReunionCommonListener
     * */
    public static ReunionCommonListener getBindMobileListener() {
        // Returns whatever registerBindMobileListener last stored, or null if it was never called.
        return bindMobileListener;
    }

    /**
     * 获取注册的切换帐号监听器
     * @return ReunionSwitchAccountListener
     * */
    public static ReunionSwitchAccountListener getRegisteredSwitchAccountListener(){
        // Returns the wrapper built by setSwitchAccountListener, not the listener the game passed
        // in.
        return switchAccountListener;
    }

    /**
     * 初始化子渠道的登录监听器
     */
    public static void initChannelLoginListener(){
        // Needs login, register or the channel's need-login retry to have stored loginActivity and
        // reunionLoginListener first; otherwise it logs and leaves any earlier
        // channelLoginListener in place.
        if(getLoginActivity() == null || getReunionLoginListener() == null){
            ReunionLog.error("initChannelLoginListener fail, loginListener or channelLoginListener is null!");
            return;
        }

        // The callbacks below read the stored activity and listener when they fire, not when this
        // object is built, so a later login call redirects results of an earlier login still in
        // progress.
        channelLoginListener = new ChannelLoginListener() {
            @Override
            public void onAddictLimit(AddictLimitType limitType) {
                getReunionLoginListener().onAddictLimit(limitType);
            }

            @Override
            public void onFailed(int code, String msg) {
                // A need-login error restarts login with the same stored activity and listener,
                // which builds a fresh channelLoginListener before the adapter is asked again.
                if(code == AccountErrorCode.ACCOUNT_NEED_LOGIN.getCode()){
                    login(getLoginActivity(), getReunionLoginListener());
                }else {
                    getReunionLoginListener().onFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(int resultCode, String resultJson) {
                try {
                    // A non-positive result code or empty JSON ends here with no callback at all
                    // to the game's listener.
                    if(resultCode <= 0 || TextUtils.isEmpty(resultJson)){
                        return;
                    }
                    JSONObject resultInfo = new JSONObject(resultJson);
                    // 表示有授权码，就不用再进行授权了
                    int channelHasAuth = resultInfo.optInt("hasAuthCode", 0);

                    // 用户是否已授权
                    int hasAuthed = resultInfo.optInt("hasAuth", 0);
                    // A result code of 1, or a non-zero hasAuthCode, means an auth code is already
                    // present: the game receives authCode plus the cached openId and no further
                    // authorization runs. For example, resultCode 2 with hasAuthCode 0 and hasAuth
                    // 1 goes to quickLogin, and with hasAuth 0 to thirdPartyLogin.
                    if (1 == resultCode || channelHasAuth != 0) {
                        JSONObject resultData = new JSONObject()
                                .put("authCode", resultInfo.optString("authCode"))
                                .put("openId", UserAuthHelper.getUserOpenId());

                        getReunionLoginListener().onSuccess(resultData);
                        return;
                    }

                    // With hasAuth equal to 1 the user already authorized, so only quickLogin
                    // runs instead of sending the channel info.
                    if (1 == hasAuthed) {// 已经授权了
                        LoginHelper.quickLogin(getReunionLoginListener());
                    }else {
                        LoginHelper.thirdPartyLogin(resultInfo, getReunionLoginListener());
                    }
                }catch (Exception e){
                    ReunionLog.printStackTrace(e);
                    getReunionLoginListener().onFailed(-1, e.getMessage());
                }
            }
        };
    }

    /**
     * Uses android.util.Log directly, so this line is printed even before showServerModeToast
     * applies the log switch from the config.
     */
    private static void markSdkInitStart(){
        sdkInitProceed = true;
        Log.i("GaiaReunion", "ReunionSDK has init start!");
    }

    /**
     * Resolves the channel factory from the local config without storing it in the static field,
     * and returns null on any failure or exception. An AppInfo that is already loaded is reused;
     * otherwise one is built from the config.
     */
    private static IAdapterFactory initAdapterFactory(Context context){
        try{
            JSONObject configInfo = ConfigHelper.loadConfigJson(context);
            if(configInfo == null || TextUtils.isEmpty(configInfo.toString())){
                ReunionLog.error("initAdapterFactory fail, configInfo is empty !");
                return null;
            }

            AppInfo appInfo;

            if(AppInfoHelper.getAppInfo() != null){
                appInfo = AppInfoHelper.getAppInfo();
            }else {
                appInfo = AppInfoHelper.updateAppInfo(configInfo);
            }


            if(appInfo == null){
                ReunionLog.error("initAdapterFactory fail, appInfo is null!");
                return null;
            }

            if(TextUtils.isEmpty(appInfo.getChannelName())){
                ReunionLog.error("initLocalAppConfig fail, appInfo'channelName is null!");
                return null;
            }

            // A missing registry entry is logged but still returned as null to the caller.
            IAdapterFactory adapterFactory = AdapterFactoryRegistry.get(appInfo.getChannelName());
            if(adapterFactory == null){
                ReunionLog.error(String.format("adapterFactory is null! channelName : %s", appInfo.getChannelName()));
            }

            return adapterFactory;
        }catch (Exception e){
            ReunionLog.printStackTrace(e);
            return null;
        }
    }

    @Keep
    public static void attachBaseContext(Application application) {
        // Resolves the factory from config on each call rather than reading adapterFactory, so it
        // works before initApplication has stored one; the activity argument is null because no
        // activity exists yet.
        initAdapterFactory(application).adtUser().callFunction(null, FuncType.INIT_ATTACH_BASE_CONTEXT);
    }

    @Keep
    public static void bindCpUser(Activity activity, ReunionBindCpUserListener bindCpUserListener, int cpUserId, String timestamp) {
        // Delegates with a null hash string, so the adapter receives null bind params.
        bindCpUser(activity, bindCpUserListener, cpUserId, timestamp, null);
    }

    @Keep
    public static void bindCpUser(Activity activity, ReunionBindCpUserListener bindCpUserListener, int cpUserId, String timestamp, String hashStr) {
        // None of the checks below calls the listener on failure; they only log, so the game gets
        // no callback for bad arguments.
        if (!checkSdkReady("bindCpUser")) {
            return;
        }
        if (activity == null) {
            ReunionLog.error("bindCpUser fail, activity is null!");
            return;
        }
        if (bindCpUserListener == null) {
            ReunionLog.error("bindCpUser fail, bindCpUserListener is null!");
            return;
        }

        if (cpUserId <= 0) {
            ReunionLog.error("bindCpUser fail, cpUserId can not be less than or equal to 0!");
            return;
        }

        if (CommonUtil.isBlank(timestamp)) {
            ReunionLog.error("bindCpUser fail, cpUserToken can not be null!");
            return;
        }

        // Params stay null unless hashStr is non-blank, in which case they hold it under
        // expandData.
        JSONObject bindParams = null;
        if (!CommonUtil.isBlank(hashStr)) {
            try {
                bindParams = new JSONObject();
                bindParams.put("expandData", hashStr);
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }
        }

        adapterFactory.adtUser().bindCpUser(activity, bindCpUserListener, cpUserId, timestamp, bindParams);
    }

    /**
     * 手机号绑定功能
     * */
    @Deprecated
    @Keep
    public static void bindMobile(final Activity activity, final ReunionBindMobileListener listener) {
        // Not logged in shows a toast and returns without calling the listener. When the cached
        // account already has a mobile number it is returned as {"mobile": ...} at once, without
        // opening any channel UI.
        if (!checkSdkReady("bindMobile")) {
            return;
        }
        if (activity == null) {
            ReunionLog.error("login error! activity is null.");
            return;
        }
        if (listener == null) {
            ReunionLog.error("login error! reunionBindMobileListener is null.");
            return;
        }

        try{
            // A null result means no valid login; this branch ends with the toast only.
            UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();
            if(authInfo == null){
                ToastUtil.showToastRes(activity, RViewHelper.getStringIdByName("rn_login_tips_need_login"));
                return;
            }

            if(!CommonUtil.isBlank(authInfo.getMobile())){
                JSONObject result = new JSONObject();
                result.put("mobile", authInfo.getMobile());
                listener.onSuccess(result);
            }else {
                // The wrapper writes the newly bound number into the cached auth info before
                // telling the game, so the next call short-circuits on the check above.
                adapterFactory.adtUser().bindMobile(activity, new ReunionBindMobileListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        UserAuthHelper.updateMobile(result.optString("mobile"));
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onFailed(String error) {
                        listener.onFailed(error);
                    }
                });
            }
        }catch (Exception e){
            // Any exception, including one thrown by the adapter call, reaches the game as
            // onFailed with the localized "open failed" string resource.
            ReunionLog.printStackTrace(e);
            listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("rn_msg_error_open_failed")));
        }
    }

    /**
     * 绑定taptap平台账号
     */
    @Keep
    public static void bindTapAppAccount(Activity activity, ReunionBindTapAccountListener listener){
        // Not gated by checkSdkReady; TapTapHelper handles all checks.
        TapTapHelper.bindTapAccount(activity, listener);
    }

    @Keep
    public static void callFunction(Activity activity, FuncType funcType){
        // The function is identified in the log by its enum ordinal.
        if(!checkSdkReady(String.format("callFunction(%d)", funcType.ordinal()))){
            return;
        }

        if(activity == null){
            ReunionLog.error("callFunction fail, activity can not be null!");
            return;
        }

        // Relies on FuncType declaration order: ordinals at or after REGISTER_ACCOUNT are refused,
        // so register and the internal config calls cannot be started here. Ordinals up to
        // DEL_ACCOUNT also need a logged-in user. Reordering FuncType changes which calls are
        // allowed and which need login.
        if(funcType.ordinal() >= FuncType.REGISTER_ACCOUNT.ordinal()){
            ReunionLog.error(String.format("callFunction fail, funcType is not support, ordinal : %d !", funcType.ordinal()));
            return;
        }

        if(funcType.ordinal() <= FuncType.DEL_ACCOUNT.ordinal() && !UserAuthHelper.checkLogin()){
            ReunionLog.error(String.format("callFunction fail, user has not login, please login first, ordinal : %d !", funcType.ordinal()));
            return;
        }

        // Cancelling the ID check also lifts PayHelper's amount limit before the adapter is asked.
        if( FuncType.CANCEL_VERIFY_ID_CHECK == funcType){
            PayHelper.cancelAmountLimit();
        }

        adapterFactory.adtUser().callFunction(activity, funcType);
    }

    @Keep
    public static void cancelVerifyIdCheck(){
        // Not gated by checkSdkReady; it only forwards to LoginHelper.
        LoginHelper.disableVerifyIdAtLogin();
    }

    /**
     * 检测是否支持指定的支付方式
     * @param currentState 支付方式 : @see PayType
     * @return boolean true 支持，false 不支持
     * */
    @Keep
    public static boolean checkIfSupportPayType(Activity activity, int currentState) {
        // Returns false both when the SDK is not inited and when the pay type is unsupported, so
        // the caller cannot tell these apart.
        if (!checkSdkReady("checkIfSupportPayType")) {
            return false;
        }

        PayType payType = PayType.checkPayType(currentState);
        // Unknown codes (null) and DEFAULT are refused before the activity is checked.
        if(payType ==null || PayType.DEFAULT == payType){
            ReunionLog.error(String.format("checkIfSupportPayType false, payType : %d", currentState));
            return false;
        }

        if(activity == null){
            ReunionLog.error(String.format("checkIfSupportPayType false, param's activity can not be null, payType : %d", currentState));
            return false;
        }

        return PayHelper.isPayTypeSupported(activity, currentState);
    }


    /**
     * 检测权限状态
     * @param activity 上下文
     * @param listener 获取权限回调(已授权回调)
     * */
    @Deprecated
    @Keep
    public static void checkPermission(Activity activity, ReunionPermissionListener listener) {
        // Prefs are initialised first because this may run before init. onAgree is called when no
        // permission flag is stored and checkPrivacy has not set permissionAgreed in this process;
        // otherwise hasAgreed is called.
        ReunionPrefs.init(activity);
        if(!PermissionHelper.isPermissionFlagSet() && !permissionAgreed){
            listener.onAgree();
            return;
        }

        listener.hasAgreed();
    }

    @Keep
    public static void checkPrivacy(final Activity activity, final CheckPrivacyListener listener){
        // Not gated by checkSdkReady, but it still needs adapterFactory when the latest version is
        // not yet accepted. Accepting records the latest version before forwarding onAgree, so the
        // next call short-circuits; refusing records nothing, so the dialog comes back.
        ReunionPrefs.init(activity);
        if(PrivacyVersionHelper.isCurrentLatest()){
            // Marks agreement for checkPermission in this process only; the field is not
            // persisted.
            permissionAgreed = true;
            listener.hasAgreed();
            return;
        }

        adapterFactory.adtUser().privacy(activity, new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                PrivacyVersionHelper.acceptLatestPrivacyVersion();
                listener.onAgree();
            }

            @Override
            public void onRefuse() {
                listener.onRefuse();
            }
        });
    }

    @Keep
    public static boolean checkPrivacyFlag(){
        // Same check checkPrivacy starts with, without showing any UI.
        return PrivacyVersionHelper.isCurrentLatest();
    }

    @Keep
    public static void clearSuperProperties(){
        if(!checkSdkReady("clearSuperProperties")){
            return;
        }
        // Like the other super-property calls, this is refused until the SDK is inited.
        OrionAPI.clearGameProperties();
    }

    /**
     * Runs login with a wrapper. On success the game is told first, then register and login events
     * are reported with the cached user id and openId and the current time. Because that openId is
     * the one the report methods compare against, their openId check passes.
     */
    @Keep
    public static void clientLogin(final Activity activity, final ReunionLoginListener listener){
        if(!checkSdkReady("clientLogin")){
            return;
        }

        if(activity == null){
            ReunionLog.error("clientLogin fail, activity is null!");
            return;
        }

        if(listener == null){
            ReunionLog.error("clientLogin fail, reunionLoginListener is null!");
            return;
        }

        login(activity, new ReunionLoginListener() {
            @Override
            public void onSuccess(JSONObject result) {
                listener.onSuccess(result);

                int cpUserId = UserAuthHelper.getUserId();
                // The inline comment marks auth type 1 as a freshly registered account; only then
                // is a register event reported ahead of the login event.
                if(1 == UserAuthHelper.getValidUserAuthInfo().getAuthType()){//注册帐号
                    ReunionSDK.reportEventRegister(cpUserId, UserAuthHelper.getUserOpenId(), System.currentTimeMillis(), null);
                }

                ReunionSDK.reportEventLogin(cpUserId, UserAuthHelper.getUserOpenId(), System.currentTimeMillis(), null);
            }

            @Override
            public void onAddictLimit(AddictLimitType addictType) {
                listener.onAddictLimit(addictType);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    /**
     * Each failing check ends the chain, and its message goes to the listener's onError with a
     * "pay fail, " prefix. Amount must be a positive multiple of 100: 600 passes, 650 and 0 are
     * refused. Unlike pay, no cpOrderNo or cpUserId is needed.
     */
    @Keep
    public static void clientPay(Activity activity, ReunionPayListener reunionPayListener, int amount, String productId, String productName, String extraOne, String extraTwo, String extraThree, JSONObject others){
        if(!checkSdkReady("clientPay")){
            return;
        }

        String errorMsg;

        if(activity == null){
            errorMsg = "activity can not be null!";
        }else if(reunionPayListener == null){
            errorMsg = "reunionPayListener can not be null!";
        }else if(amount <= 0 || amount%100 != 0){
            errorMsg = "amount(支付金额) 必须是100的倍数!";
        }else if(CommonUtil.isBlank(productId)){
            errorMsg = "productId can not be null!";
        }else if(CommonUtil.isBlank(productName)){
            errorMsg = "productName can not be null!";
        }else {
            PayHelper.startPay(activity, reunionPayListener, amount, productId, productName, extraOne, extraTwo, extraThree, others);
            return;
        }

        logPayFailure(errorMsg, reunionPayListener);
    }

    /**
     * 设置登录有效用户的cpUserId
     * @param cpUserId
     * @param loginType 登录类型， 0 默认登录， 1注册后登录
     * @param firstTime 帐号首次登录时间
     * @param finalTime 最后登录时间
     * @return void
     * */
    private static void updateLoginCpUserId(int cpUserId, int loginType, long firstTime, long finalTime){
        // Shared by the register, login and deprecated setter paths: the cpUserId is written into
        // the cached login only when it changes, then pushed to Orion, the crash reporter, the
        // user statistics report and the adapter. loginType 0 is a normal login and 1 a login
        // after register.
        if (!checkSdkReady("setLoginCpUserId")) {
            return;
        }

        // Non-positive ids are refused, so 0 can never be stored as a cpUserId here.
        if (cpUserId <= 0) {
            ReunionLog.error(String.format("setLoginCpUserId fail, cpUserId is less than or equal to 0, cpUserId : %d", cpUserId));
            return;
        }

        UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();
        if(authInfo == null){
            ReunionLog.error("setLoginCpUserId fail, user has not login!");
            return;
        }

        // Setting the same id again is a no-op, so repeated login reports do not re-save the auth
        // info or resend user statistics.
        if(authInfo.getCpUserId() == cpUserId){
            ReunionLog.debug("setLoginCpUserId fail, user has set!");
            return;
        }

        // The cached auth object is rebuilt with every field copied and only cpUserId replaced;
        // arguments are positional, so a change to the UserAuthInfo constructor must be matched
        // here.
        authInfo = new UserAuthInfo(authInfo.getUserId(),
                authInfo.getOpenId(),
                authInfo.getOpenToken(),
                authInfo.getUserName(),
                authInfo.getNickName(),
                authInfo.getMobile(),
                authInfo.getIdentityFlag(),
                authInfo.getAdultFlag(),
                authInfo.getAge(),
                authInfo.getPwdFlag(),
                authInfo.getRegType(),
                authInfo.getLoginType(),
                authInfo.getLastAuthDate(),
                authInfo.getAuthType(),
                authInfo.getChannelUserInfo(),
                cpUserId, authInfo.getRealNameType());
        // Saved first, so anything reading the cache from here on, including the login report that
        // follows in reportEventLogin, sees the new cpUserId.
        UserAuthHelper.save(authInfo, 0);
        OrionAPI.setCpUserId(cpUserId);
        ReunionSDK.setBuglyUserId(cpUserId);

        // The first and final login times are passed as given; setLoginCpUserId sends 0 for both.
        ReportHelper.reportGameUserInfo(cpUserId, AppInfoHelper.getAppInfo().getAppVersion(), loginType, firstTime, finalTime);//上报用户统计

        adapterFactory.adtUser().setLoginCpUserId(cpUserId);
    }

    /**
     * 删除当前的用户信息
     * @param activity 上下文
     * @param listener 删除账户监听
     * */
    @Keep
    public static void deleteUser(Activity activity, final ReunionListener listener) {
        // The activity is not checked here; it is passed as is to UserDeleteHelper.
        if (!checkSdkReady("deleteUser")) {
            return;
        }
        if (listener == null) {
            ReunionLog.error("deleteUser fail, deleteUserListener is null!");
            return;
        }
        UserDeleteHelper.deleteUser(activity, listener);
    }

    /**
     * 启用渠道SDK初始化成功的回调监听处理
     * 启用后，需由渠道SDK的初始化结果回调 getChannelInitListener()，SDK才会继续初始化（包括广告SDK）
     * */
    @Keep
    public static void enableChannelSdkInitListen(){
        // Only has effect if called before init reaches onChannelInitReady; after that, ad init
        // has either already started or is waiting on the channel callback.
        channelSdkInitListenEnabled = true;
    }

    @Keep
    public static void exchangeAccount(Activity activity, final ReunionExchangeAccountListener listener){
        if (!checkSdkReady("exchangeAccount")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("logout fail, activity is null!");
            return;
        }

        if (listener == null) {
            ReunionLog.error("logout fail, exchangeAccountListener is null!");
            return;
        }

        channelExchangeAccountListener = new ReunionExchangeAccountListener() {
            @Override
            public void onCancel() {
                listener.onCancel();
                if(UserAuthHelper.checkLogin()){
                    UserAuthHelper.clearUserAuthInfo();
                    OrionAPI.reportLogoutEvent(System.currentTimeMillis(), new JSONObject());
                }
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
                if(UserAuthHelper.checkLogin()){
                    UserAuthHelper.clearUserAuthInfo();
                    OrionAPI.reportLogoutEvent(System.currentTimeMillis(), new JSONObject());
                }
            }
        };

        adapterFactory.adtUser().callFunction(activity, FuncType.EXCHANGE_ACCOUNT);
    }

    @Keep
    public static void exitGame(Activity activity, ReunionExitGameListener listener){
        if(!checkSdkReady("exitGame")){
            return;
        }

        if(activity == null){
            ReunionLog.error("exitGame fail, activity is null!");
            return;
        }

        if(listener == null){
            ReunionLog.error("exitGame fail, exitGameListener is null!");
            return;
        }

        // The checks above only log, so the exit listener is not called on bad arguments.
        adapterFactory.adtUser().exitGame(activity, listener);
    }

    @Keep
    public static void followWbAccount(Activity activity, ReunionWbFollowListener listener, String wbUid) {
        if (!checkSdkReady("followWbAccount")) {
            return;
        }
        if (activity == null) {
            ReunionLog.error("followWbAccount fail, activity can not be null!");
            return;
        }

        if (listener == null) {
            ReunionLog.error("followWbAccount fail, wbFollowListener can not be null!");
            return;
        }

        // Both values stay in static fields for the adapter to read through the getters after
        // FOLLOW_WB_ACCOUNT; the uid is not checked and may be null, and each call overwrites the
        // previous pair.
        wbFollowListener = listener;
        targetWbUid = wbUid;
        adapterFactory.adtUser().callFunction(activity, FuncType.FOLLOW_WB_ACCOUNT);
    }

    @Keep
    public static int getAdMediaId(){
        // Not gated by checkSdkReady; the value comes straight from OrionAPI.
        return OrionAPI.getMediaId();
    }

    @Keep
    public static List<TapAchievementBean> getAllAchievementList() {
        return TapTapHelper.fetchAllAchievements();
    }

    @Keep
    public static int getApcId(){
        // Returns 0 while AppInfo is not loaded; getChannelId and getSecondaryChannelId use the
        // same fallback.
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        if(appInfo != null){
            return appInfo.getApcId();
        }
        return 0;
    }

    /**
     * 获取appId
     * @return String appId
     */
    @Keep
    public static String getAppId() {
        // Returns null while AppInfo is not loaded, as getChannelName does.
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        if(appInfo != null){
            return appInfo.getAppId();
        }

        return null;
    }

    @Keep
    public static Orientation getAppOrientation(){
        // Maps the stored orientation value back to the Orientation enum.
        return Orientation.getValue(AppInfoHelper.getScreenOrientation());
    }

    @Keep
    public static boolean getBindTapAccountStatus() {
        return TapTapHelper.fetchBindTapAccountStatus();
    }

    @Keep
    public static ReunionExchangeAccountListener getChannelExchangeAccountListener() {
        return channelExchangeAccountListener;
    }

    /**
     * 获取channelId
     * @return int channelId
     */
    @Keep
    public static int getChannelId(){
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        if(appInfo != null){
            return appInfo.getChannelId();
        }
        return 0;
    }

    @Keep
    public static ChannelInitListener getChannelInitListener() {
        return channelInitListener;
    }

    @Keep
    public static ChannelLoginListener getChannelLoginListener() {
        return channelLoginListener;
    }

    /**
     * 获取渠道名
     * @return channelName
     */
    @Keep
    public static String getChannelName(){
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        if(appInfo != null){
            return appInfo.getChannelName();
        }
        return null;
    }

    @Keep
    public static String getClientId(){
        // Returns null until the SDK is inited, even though the id comes from the device helper.
        if(!checkSdkReady("getClientId")){
            return null;
        }
        return OrionDeviceHelper.getClientId();
    }

    /**
     * 获取公司号码
     * @return int companyId
     * */
    @Keep
    public static int getCompanyId(){
        // Not gated; read directly from AppInfoHelper.
        return AppInfoHelper.getCompanyId();
    }

    /**
     * 获取cpChannelId
     * @return int cpChannelId
     * */
    @Keep
    public static int getCpChannelId() {

        // This is the value init passes to Orion; the cpChannelId argument of the deprecated init
        // overload is not used.
        return AppInfoHelper.getCpChannelId();
    }

    @Keep
    public static JSONObject getDefaultProperties(){
        // Returns null until the SDK is inited.
        if(!checkSdkReady("getDefaultProperties")){
            return null;
        }
        return OrionAPI.getDefaultProperties();
    }
    /**
     * 获取设备编号
     * @return String 设备编号
     * */
    @Keep
    public static String getDeviceId() {
        // Not gated; the id comes from BaseInfoHelper.
        return BaseInfoHelper.getDeviceId();
    }

    @Keep
    public static int getEmulator(){
        // Not gated; the value comes from OrionDeviceHelper.
        return OrionDeviceHelper.getEmulator();
    }


    @Keep
    public static String getJoinQqGroupKey() {
        return joinQqGroupKey;
    }

    @Keep
    public static FlagListener getJoinQqGroupListener() {
        return joinQqGroupListener;
    }

    /**
     * 获取上次支付成功支付方式
     * @return PayType
     * */
    @Keep
    public static PayType getLatestSuccessPayType(){
        // DEFAULT is mapped to null, so a null result covers both "not inited" and "no successful
        // pay type recorded".
        PayType payType;
        if (!checkSdkReady("getLatestSuccessPayType")) {
            return null;
        }

        payType = PayType.checkPayType(PayInfoHelper.getSuccessPayType());
        if(PayType.DEFAULT == payType){
            payType = null;
        }
        return payType;
    }


    @Keep
    public static Activity getLoginActivity() {
        return loginActivity;
    }

    /**
     * Not gated by checkSdkReady; returns an empty string rather than null on a null context or
     * when no media adapter is configured.
     */
    @Keep
    public static String getMediaChannel(Context context){
        if(context == null){
            ReunionLog.error("getMediaChannel fail, context can not be null !");
            return "";
        }

        if(AdapterHelper.getMediaAdapter() != null){
            return AdapterHelper.getMediaAdapter().getChannel(context, null);
        }else {
            ReunionLog.error("getMediaChannel fail, mediaAdapter is not exists !");
            return "";
        }
    }

    @Keep
    public static JSONObject getPrivacyConfig(){
        return AppInfoHelper.getAppConfig();
    }

    /**
     * The listener is checked first; argument errors are only logged and the listener is never
     * called for them.
     */
    @Keep
    public static void getProductInfo(String goodsId, QueryProductListener listener){
        if(!checkSdkReady("getProductInfo")){
            return;
        }

        String msg = null;
        if(listener == null){
            msg = "getProductInfo fail, listener can not be null !";
        }else if(CommonUtil.isBlank(goodsId)){
            msg = "getProductInfo fail, productId can not be null !";
        }else {
            PayHelper.queryProductInfo(goodsId, listener);
            return;
        }

        ReunionLog.error(msg);
    }

    /**
     * 支付记录
     */
    @Keep
    public static void getProductPurchaseRecord(String goodId, QueryPurchaseRecordListener listener){
        // Unlike the argument checks above, the not-logged-in case notifies the listener through
        // onError.
        if(!checkSdkReady("getProductPurchaseRecord")){
            return;
        }

        if(listener == null){
            ReunionLog.error("getProductPurchaseRecord fail, listener can not be null !");
            return;
        }

        if(CommonUtil.isBlank(goodId)){
            ReunionLog.error("getProductPurchaseRecord fail, productId can not be null !");
            return;
        }

        if(!UserAuthHelper.checkLogin()){
            ReunionLog.error("getProductPurchaseRecord fail, please first login!");
            listener.onError("您还未登录，请登录后操作");
            return;
        }

       PayHelper.queryPurchaseRecord(goodId, listener);
    }

    @Keep
    public static ReunionLoginListener getReunionLoginListener() {
        return reunionLoginListener;
    }

    /**
     * 获取二级渠道
     * @return secondaryChannelId
     */
    @Keep
    @Deprecated
    public static int getSecondaryChannelId(){
        // Returns 0 while AppInfo is not loaded.
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        if(appInfo != null){
            return appInfo.getSubChannelId();
        }
        return 0;
    }
    /**
     * 获取subChannelId
     * @return sdkSubChannelId
     */
    @Keep
    public static String getSubChannelId(){
        // Decimal string of the secondary channel id, so "0" when AppInfo is not loaded, never
        // null.
        return String.valueOf(getSecondaryChannelId());
    }

    @Keep
    public static JSONObject getSuperProperties(){
        if(!checkSdkReady("getSuperProperties")){
            return null;
        }
        // Returns null until the SDK is inited.
        return OrionAPI.getGameProperties();
    }

    /**
     * 切换帐号监听器
     * @return ReunionSwitchAccountListener
     * */
    @Keep
    public static ReunionSwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    @Keep
    public static String getTargetWbUid() {
        return targetWbUid;
    }

    @Keep
    public static List<TapAchievementBean> getUserAchievementList() {
        return TapTapHelper.fetchUserAchievements();
    }

    @Keep
    public static void getUserExtraInfo(Activity activity, final ReunionUserExtraListener listener) {
        if(!checkSdkReady("getUserExtraInfo")){
            return;
        }

        if (activity == null) {
            ReunionLog.error("getUserExtraInfo fail, activity is null!");
            return;
        }

        if (listener == null) {
            ReunionLog.error("getUserExtraInfo fail, userExtraListener is null!");
            return;
        }

        // Not logged in is reported to the listener, unlike the null argument checks above, which
        // only log.
        if(!UserAuthHelper.checkLogin()){
            ReunionLog.warn("getUserExtraInfo fail, user has not login!");
            listener.onFailed("用户未登录");
            return;
        }

        adapterFactory.adtUser().getUserExtraInfo(activity, new ChannelUserExtraListener() {
            @Override
            public void onSuccess(final UserExtraInfo result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                if(code == AccountErrorCode.ACCOUNT_NEED_LOGIN.getCode()){
                    if(switchAccountListener == null){
                        login(loginActivity, reunionLoginListener);
                    }else {
                        switchAccountListener.onSwitch(new ReunionGameQuitListener() {
                            @Override
                            public void onQuit() {
                                login(loginActivity, reunionLoginListener);
                            }
                        });
                    }
                }else {
                    listener.onFailed(String.format(msg + "[%s]", code));
                }
            }
        });
    }

    @Keep
    public static String getUserOpenId(){
        return UserAuthHelper.getUserOpenId();
    }

    @Keep
    public static ReunionWbFollowListener getWbFollowListener() {
        return wbFollowListener;
    }

    /**
     * 更新Tap平台成就进度
     */
    @Keep
    public static void growSteps(String achieveId, int steps) {
        // Forwarded to TapTapHelper without any SDK readiness check.
        TapTapHelper.reportGrowSteps(achieveId, steps);
    }

    /**
     * sdk是否已经有登录缓存
     */
    @Keep
    public static boolean hasGaiaLoginCache() {
        // True when the saved login history has at least one entry.
        return UserAuthHelper.getGaiaHistorySize() > 0;
    }

    /**
     * Application-level start-up. It loads config and the factory through initAppConfig, picks the
     * resource package, lets the adapter and the ad adapter hook into the application, and only
     * then marks the application as inited.
     */
    public static void initApplication(Application application, String resPackage){
        if(applicationInited){
            ReunionLog.error("SDK application has init success, can not reInit!");
            return;
        }

        if(applicationInitStarted){
            ReunionLog.error("SDK application has init start, can not reInit!");
            return;
        }

        applicationInitStarted = true;

        if(application == null){
            ReunionLog.error("Sdk application init fail, param application is null.");
            return;
        }

        if(appContext == null){
            appContext = application.getApplicationContext();
        }

        // initAppConfig also stores adapterFactory and prepares AdapterHelper; a null result stops
        // here with applicationInited still false.
        AppInfo appInfo = initAppConfig(application);

        if(appInfo == null){
            ReunionLog.error("initAppConfig fail, appInfo is null !");
            return;
        }

        // For every channel except MINI the resource package is forced to the app's own package
        // name; MINI keeps the caller's value. For example, a MINI build passing "com.x.res" keeps
        // it, and any other build uses application.getPackageName().
        if(!ChannelType.MINI.getName().equals(AppInfoHelper.getAppInfo().getChannelName())){
            resPackage = application.getPackageName();
        }

        // On the MUMU channel id, a configured package name that is non-blank and differs replaces
        // the value chosen above.
        if(ChannelType.MUMU.getId() == AppInfoHelper.getChannelId()){
            if(CommonUtil.isNotBlank(AppInfoHelper.getPackageName())
                    && !AppInfoHelper.getPackageName().equals(resPackage)){
                resPackage = AppInfoHelper.getPackageName();
            }
        }

        ReunionLog.i(String.format("application init resPackageName : %s", resPackage));
        // Set before the adapter's application hook so view helpers can resolve resources from
        // that point.
        RViewHelper.setResPackageName(resPackage);

        adapterFactory.adtActivity().onApplicationInit(application);

        // Application-level ad init; its result is only reported and has no effect on
        // applicationInited or on the later activity-level ad init.
        if(AdapterHelper.getAdAdapter() != null){
            AdapterHelper.getAdAdapter().init(application, null, null, new AdInitListener() {
                @Override
                public void onFail(int code, String msg) {
                    ReunionLog.error("channel's AdSdk application init fail !");
                    OrionHelper.reportFailEvent("AdInitAppFail", 0, String.format("errorCode : %d, errorMsg : %s", code, msg));
                }

                @Override
                public void onSuccess() {
                    ReunionLog.i("channel's AdSdk application init success !");
                    OrionHelper.reportEvent("AdInitAppSuccess");
                }
            });
        }

        // Reached only when every step above ran; the started flag is cleared at the same time.
        applicationInited = true;
        applicationInitStarted = false;
    }

    /**
     * 初始化SDK
     */
    @Keep
    public static void init(final Activity activity, ReunionConfig reunionConfig){
        // Activity-level start-up. It refuses a second call after success or while one is in
        // progress, marks the start, applies the debug config and prefs, then starts the
        // asynchronous chain at the bottom.
        if(isSdkInited()){
            ReunionLog.error("SDK activity has init success, can not reInit!");
            return;
        }

        if(isSdkInitProceed()){
            ReunionLog.error("SDK activity has init start, can not reInit!");
            return;
        }

        // The mark happens before the activity check, so a null activity leaves sdkInitProceed set
        // and later init calls are refused as "init start".
        markSdkInitStart();

        if(activity == null){
            ReunionLog.error("Sdk activity init fail, param activity is null.");
            return;
        }

        if(sdkContext == null){
            sdkContext = activity.getApplicationContext();
        }

        // Besides the toast, this applies the server mode and the log switch from the config, so
        // every later step in the chain runs with them.
        showServerModeToast(activity, reunionConfig);

        // Prefs are set up before any helper in the chain reads stored values.
        ReunionPrefs.init(activity);
        PublisherPrefs.init(activity);

        // Read the three listeners bottom-up: server app config, then initSdkAsync, then
        // initThirdSdk, then onChannelInitReady. Each ignores its boolean flag, so a failed server
        // config or third-party setup does not stop the chain.
        final FlagListener onChannelReadyListener = new FlagListener() {
            @Override
            public void onFinish(boolean flag) {
                onChannelInitReady(activity);
            }
        };

        ReunionCommonListener initCommonListener = new ReunionCommonListener() {
            @Override
            public void onFinish() {
                // This runs on the thread started in initSdkAsync, so initThirdSdk and the
                // channel's activity init run off the thread that called init.
                initThirdSdk(activity, reunionConfig, getCpChannelId(), onChannelReadyListener);
            }
        };

        FlagListener initServerAppConfigListener = new FlagListener() {
            @Override
            public void onFinish(boolean flag) {
                initSdkAsync(activity, initCommonListener);
            }
        };

        // Start of the chain; nothing below this call waits for it.
        AppInfoHelper.initServerAppConfig(initServerAppConfigListener);
    }

    @Deprecated
    @Keep
    public static void init(final Activity activity, ReunionConfig reunionConfig, int cpChannelId) {
        // The cpChannelId argument is dropped; init reads the value from AppInfoHelper instead.
        init(activity, reunionConfig);
    }

    /**
     * application初始化
     * @param application
     */
    @Keep
    public static void init(Application application, String resPackage) {
        // Orion is told about the application before initApplication runs, and this happens even
        // when initApplication then refuses a second call.
        if(application == null){
            ReunionLog.error("application init fail, application is null !");
            return;
        }

        ReunionLog.i("application init start!");

        OrionAPI.onApplicationCreate(application);
        initApplication(application, resPackage);

        ReunionLog.i("application init finish!");
    }


    @Keep
    public static void initCustomAppConfig(final List<Integer> payTypeList, int limitPayAmount, int limitDepositAmount, JSONObject participantPrivacyData){
        // Only GAIA-channel packages may set custom app config; that check runs before the
        // readiness check. Pay types and limits are stored in AppInfoHelper and the adapter is
        // then asked to apply them.
        if(ChannelType.GAIA.getId() != ReunionSDK.getChannelId()){
            ReunionLog.error("this package is not support initCustomAppConfig !");
            return;
        }

        if(!checkSdkReady("initCustomAppConfig")){
            return;
        }

        if(payTypeList == null || payTypeList.size() == 0){
            ReunionLog.error("initCustomAppConfig fail, payTypelist's size can not be less than or equal to 0 !");
            return;
        }

        AppInfoHelper.initAppInfoCustom(payTypeList, limitPayAmount, limitDepositAmount);

        adapterFactory.adtUser().callFunction(null, FuncType.SET_APP_CONFIG_CUSTOM);
    }

    @Keep
    public static void initCustomLoginConfig(final List<Integer> loginTypeList, int loginTypeDefault, final JSONObject participantPrivacyData){
        // Same GAIA-only rule as initCustomAppConfig; unlike there, the login type list is not
        // checked for empty before being stored.
        if(ChannelType.GAIA.getId() != ReunionSDK.getChannelId()){
            ReunionLog.error("this package is not support initCustomLoginConfig !");
            return;
        }

        if(!checkSdkReady("initCustomLoginConfig")){
            return;
        }

        AppInfoHelper.initAppInfoLoginCustom(loginTypeList, loginTypeDefault);

        adapterFactory.adtUser().callFunction(null, FuncType.SET_APP_CONFIG_LOGIN_CUSTOM);
    }

    /**
     * 预加载的广告ID列表初始化
     * @param adIds 广告ID列表
     * */
    @Keep
    public static void initPreloadRewardAdIds(final ArrayList<String> adIds){
        // Accepted only before init starts, because initAdSdk reads the reward ad ids once during
        // start-up. An empty list is refused first, then an init in progress, then a finished
        // init.
        String msg = null;
        if(adIds == null || adIds.size() == 0){
            msg = "initPreloadRewardAdIds fail, preloadRewardAdIds can not be null !";
        }else if(isSdkInitProceed()){
            msg = "initPreloadRewardAdIds fail, sdk init proceed !";
        }else if(isSdkInited()){
            msg = "initPreloadRewardAdIds fail, sdk has inited !";
        }else {
            AppInfoHelper.initPreloadRewardAdIds(adIds);
            return;
        }

        ReunionLog.error(msg);
    }

    /**
     * 初始化闪屏图片列表
     * @param imgList
     * */
    @Keep
    public static void initSplashImgs(List<Integer> imgList){
        // Stored in SplashHelper; no SDK readiness check.
        SplashHelper.initImgs(imgList);
    }

    /**
     * 初始化闪屏视频Id
     * @param videoId
     * */
    @Keep
    public static void initSplashVideo(int videoId){
        // Stored in SplashHelper; no SDK readiness check.
        SplashHelper.initVideo(videoId);
    }

    @Keep
    public static boolean isApplicationInited(){
        // Reads the flag set at the end of initApplication.
        return applicationInited;
    }

    /**
     * 当前是否已登录
     * @return boolean 已登录，返回true;未登录，返回false
     * */
    @Keep
    public static boolean isLogin() {
        // Checks the cached login state only; no SDK readiness check.
        return UserAuthHelper.checkLogin();
    }

    @Keep
    public static boolean isSdkInitProceed() {
        // True between markSdkInitStart and the end of start-up.
        return sdkInitProceed;
    }

    @Keep
    public static boolean isSdkInited() {
        // Same flag checkSdkReady reads.
        return sdkInited;
    }

    @Keep
    public static boolean isTapTapInstalled(Activity activity){
        // Returns false for a null activity, so false also covers a bad argument.
        if(activity == null){
            ReunionLog.error("check isTapTapInstalled fail, activity can not be null !");
            return false;
        }

        return TapTapHelper.isTapClientInstalled(activity);
    }

    /**
     * Despite its name this also sets SDKConfig.serverMode and the log switch; with a null config
     * neither is touched and the defaults stay. A toast appears only for TEST or DIRECT mode.
     */
    private static void showServerModeToast(Context context, ReunionConfig config){
        if(config == null){
            return;
        }

        SDKConfig.serverMode = config.serverDebug();
        ReunionLog.setLogEnabled(config.printLog());

        String msg;

        if(ServerMode.TEST == config.serverDebug()){
            msg = "注意！您打开了发行SDK的沙盒模式，请上线前一定关闭测试模式！";
        }else if(ServerMode.DIRECT == config.serverDebug()){
            msg = "注意！您打开了发行SDK的定向模式，请上线前一定关闭定向模式！";
        }else {
            return;
        }

        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 加入官方QQ群
     * @param activity
     * @param listener 加入QQ群的操作回调
     * @param qqKey 加入QQ群的key
     * */
    @Keep
    public static void joinQqGroup(Activity activity, FlagListener listener, String qqKey) {
        // Same pattern as followWbAccount: the listener and key are stored statically for the
        // adapter, then JOIN_QQ_GROUP is triggered.
        if (!checkSdkReady("joinQqGroup")) {
            return;
        }
        if (activity == null) {
            ReunionLog.error("joinQqGroup fail, activity can not be null!");
            return;
        }
        if (listener == null) {
            ReunionLog.error("joinQqGroup fail, joinQqGroupListener can not be null!");
            return;
        }
        joinQqGroupListener = listener;
        joinQqGroupKey = qqKey;
        adapterFactory.adtUser().callFunction(activity, FuncType.JOIN_QQ_GROUP);
    }

    /**
     * 加载奖励广告
     * @param activity activity
     * @param rewardFuncId 广告功能Id
     * @param listener 广告加载回调
     * */
    @Keep
    public static void loadRewardAd(Activity activity, String rewardFuncId, final GaiaLoadRewardAdListener listener){
        // Not gated by checkSdkReady; it only needs an ad adapter. A blank function id falls back
        // to the default. A function id that the config maps to an ad id is replaced by that ad
        // id; an unmapped one is used as the ad id itself.
        if(AdapterHelper.getAdAdapter() == null && AdapterHelper.getGroMoreAdapter() == null){
            ReunionLog.error("loadRewardAd fail, current app's config is not support function of rewardAd, please check app's config !");
            return;
        }

        if(activity == null){
            ReunionLog.error("loadRewardAd fail, activity can not be null !");
            return;
        }

        if(listener == null){
            ReunionLog.error("loadRewardAd fail, loadRewardAdListener can not be null !");
            return;
        }

        if(CommonUtil.isBlank(rewardFuncId)){
            rewardFuncId = RewardFuncId.getDefault();
            ReunionLog.warn(String.format("rewardFuncId is null, would use default funcId : %s !", rewardFuncId));
        }

        if(CommonUtil.isBlank(AppInfoHelper.getRewardAdId(rewardFuncId))){
            ReunionLog.debug(String.format("rewardFuncId(%s) is not exists, this rewardFuncId would be used as rewardAdId !", rewardFuncId));
        }else {
            String adId = AppInfoHelper.getRewardAdId(rewardFuncId);
            ReunionLog.debug(String.format("rewardFuncId(%s) is exists, this rewardAdId is : %s !", rewardFuncId, adId));
            rewardFuncId = adId;
        }

        // An AD_LOAD event is reported before the request is made, using default reward params for
        // the resolved id.
        OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_LOAD.getAdEvent(), System.currentTimeMillis(), buildRewardAdParams(rewardFuncId));

        // Final copy of the resolved id so the anonymous listener below can build default params.
        final String adId = rewardFuncId;

        // The wrapper fills null params with default reward params, reports the matching ad event
        // and then forwards, so the game's listener always gets non-null params.
        GaiaLoadRewardAdListener loadRewardAdListener = new GaiaLoadRewardAdListener() {
            @Override
            public void onLoadCached(JSONObject params) {
                ReunionLog.i("loadRewardAd cached !");

                if(params == null){
                    params = buildRewardAdParams(adId);
                }

                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_LOAD_CACHE.getAdEvent(), System.currentTimeMillis(), params);
                listener.onLoadCached(params);
            }

            @Override
            public void onLoadFail(int code, String msg, JSONObject params) {
                ReunionLog.error(String.format("loadRewardAd fail, errodCode : %d, errorMsg : %s .", code, msg));

                if(params == null){
                    params = buildRewardAdParams(adId);
                }

                try {
                    // Reason type 0 and a text with code and message are added under the event
                    // param keys before the failure is reported.
                    params.put(EventType.getParamKey("FailReasonType"), 0);
                    params.put(EventType.getParamKey("FailReason"), String.format("errorCode : %d, errorMsg : %s", code, msg));
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_LOAD_FAIL.getAdEvent(), System.currentTimeMillis(), params);
                listener.onLoadFail(code, msg, params);
            }

            @Override
            public void onLoadSuccess(JSONObject params) {
                ReunionLog.i("loadRewardAd success !");

                if(params == null){
                    params = buildRewardAdParams(adId);
                }

                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_LOAD_SUCCESS.getAdEvent(), System.currentTimeMillis(), params);
                listener.onLoadSuccess(params);
            }
        };

        // GroMore is preferred whenever its adapter exists; unlike initAdSdk, its app id and key
        // are not checked here.
        if(AdapterHelper.getGroMoreAdapter() != null){
            AdapterHelper.getGroMoreAdapter().loadRewardAd(activity, rewardFuncId, loadRewardAdListener);
        }else if(AdapterHelper.getAdAdapter() != null){
            AdapterHelper.getAdAdapter().loadRewardAd(activity, rewardFuncId, loadRewardAdListener);
        }else {
            ReunionLog.error("loadRewardAd fail, AdAdapter or GroMoreAdapter is not exists !");
        }
    }

    @Keep
    public static void login(final Activity activity, final ReunionLoginListener listener){
        if(!checkSdkReady("login")){
            return;
        }

        if(activity == null){
            ReunionLog.error("login fail, activity is null!");
            return;
        }

        if(listener == null){
            ReunionLog.error("login fail, reunionLoginListener is null!");
            return;
        }

        loginActivity = activity;
        reunionLoginListener = listener;

        initChannelLoginListener();
        adapterFactory.adtUser().login(activity, getChannelLoginListener());
    }

    @Deprecated
    @Keep
    public static void logout(Activity activity, ReunionLogoutListener listener) {
        // Delegates with restartFlag 0.
        logout(activity, listener, 0);
    }

    /**
     *  登出
     *  @param activity 上下文
     *  @param listener 退出登录监听器
     * */
    @Keep
    public static void logout(final Activity activity, final ReunionLogoutListener listener, int restartFlag) {
        if(!checkSdkReady("logout")){
            return;
        }

        if (activity == null) {
            ReunionLog.error("logout fail, activity is null!");
            return;
        }
        if (listener == null) {
            ReunionLog.error("logout fail, reunionLogoutListener is null!");
            return;
        }

        // When no login is cached, non-GAIA channels report success at once without calling the
        // adapter; the GAIA channel always goes through the adapter.
        if(!UserAuthHelper.checkLogin() && ChannelType.GAIA.getId() != ReunionSDK.getChannelId()){
            ReunionLog.warn("logout fail, user has not login!");
            listener.onSuccess();
            return;
        }

        // The wrapper tells the game first, then clears the cached login and reports a logout with
        // restartFlag sent as clearTokenFlag.
        ReunionLogoutListener logoutListener = new ReunionLogoutListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();

                UserAuthHelper.clearUserAuthInfo();

                JSONObject params = new JSONObject();
                try {
                    params.put("clearTokenFlag", restartFlag);
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }

                OrionAPI.reportLogoutEvent(System.currentTimeMillis(), params);
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        };

        adapterFactory.adtUser().logout(activity, logoutListener, restartFlag);
    }

    /**
     * Prefixes the message, logs it, and passes it to the listener only when one is given.
     */
    private static void logGameRoleFailure(String msg, ReunionGameRoleListener listener){
        msg = String.format("reportGameRoleInfo fail, %s", msg);

        ReunionLog.error(msg);

        if(listener != null){
            listener.onFailed(msg);
        }
    }

    /**
     * 达成Tap平台成就
     */
    @Keep
    public static void makeSteps(String achieveId, int steps) {
        // Forwarded to TapTapHelper without any SDK readiness check.
        TapTapHelper.reportMakeSteps(achieveId, steps);
    }

    /**
     * Share methods call this even when the listener is null; in that case the message is only
     * logged.
     */
    private static void logRequestFailure(String msg, ReunionListener listener){
        msg = String.format("request fail, %s", msg);

        ReunionLog.error(msg);

        if(listener != null){
            listener.onFailed(msg);
        }
    }

    /**
     * Used by the pay entry points so each argument error reaches the game through onError with a
     * "pay fail, " prefix.
     */
    private static void logPayFailure(String msg, ReunionPayListener listener){
        msg = String.format("pay fail, %s", msg);

        ReunionLog.error(msg);

        if(listener != null){
            listener.onError(msg);
        }
    }

    @Keep
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReunionLog.debug("ReunionSDK onActivityResult!");
        // The lifecycle hooks below call adapterFactory directly, so initApplication must have
        // stored it before any activity callback arrives.
        adapterFactory.adtActivity().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Keep
    public static void onCreate(Activity activity) {
        ReunionLog.debug("ReunionSDK onCreate!");
        adapterFactory.adtActivity().onCreate(activity);
    }

    @Keep
    public static void onDestroy(Activity activity) {
        ReunionLog.debug("ReunionSDK onDestroy!");
        adapterFactory.adtActivity().onDestroy(activity);
        // The GroMore adapter is destroyed along with the activity whenever it exists.
        if(AdapterHelper.getGroMoreAdapter() != null){
            AdapterHelper.getGroMoreAdapter().onDestroy();
        }
    }

    @Keep
    public static void onPause(Activity activity) {
        ReunionLog.debug("ReunionSDK onPause!");
        // Orion gets the pause before the adapter does.
        OrionAPI.onPause(activity);
        adapterFactory.adtActivity().onPause(activity);

        // A switch-out is reported here only when BaseDialog.getCurrentDialog() returns 0; onStop
        // reports only when it does not, so for one pause and stop exactly one of the two sends a
        // switch-out.
        if(sdkInited && BaseDialog.getCurrentDialog() == 0){
            OrionAPI.reportSwitchOutEvent("onPause", System.currentTimeMillis(), null);
            ReportHelper.reportEventWithCurrentTime("onStop", null);
        }
    }

    @Keep
    public static void onRestart(Activity activity, PlayerState durationState, JSONObject durationParams){
        ReunionLog.debug("ReunionSDK onRestart!");

        // A pending payment brings back a fresh confirmation dialog after any open ones are
        // closed, pairing with onStop, which closes them all.
        if(PayInfoHelper.getCurrentPayInfo() != null){
            PayConfirmDialog.dismissAll();
            new PayConfirmDialog(activity).show();
        }

        adapterFactory.adtActivity().onRestart(activity, durationState, durationParams);
        // Opposite condition to onResume, so for one restart and resume exactly one of the two
        // sends a switch-in.
        if(sdkInited && BaseDialog.getCurrentDialog() != 0){
            if(durationParams == null){
                durationParams = new JSONObject();
            }

            // The player state is written into durationParams under PlayerState's param name; a
            // map the caller passes in is changed in place.
            if(durationState != null){
                try {
                    durationParams.put(PlayerState.getParamName(), durationState.getState());
                }catch (JSONException e){
                    ReunionLog.printStackTrace(e);
                }
            }

            OrionAPI.reportSwitchInEvent("onRestart", System.currentTimeMillis(), durationParams);
            // ReportHelper gets the JSON as a string, while Orion gets the object.
            ReportHelper.reportEventWithCurrentTime("onRestart", durationParams.toString());
        }
    }

    @Keep
    public static void onResume(Activity activity) {
        ReunionLog.debug("ReunionSDK onResume!");
        OrionAPI.onResume(activity);
        adapterFactory.adtActivity().onResume(activity);

        if(sdkInited && BaseDialog.getCurrentDialog() == 0){
            OrionAPI.reportSwitchInEvent("onResume", System.currentTimeMillis(), null);
            // The legacy report uses the same event names as onRestart and onStop, so its backend
            // sees only one pair of names whichever hook fires.
            ReportHelper.reportEventWithCurrentTime("onRestart", null);
        }
    }

    @Keep
    public static void onStart(Activity activity) {
        ReunionLog.debug("ReunionSDK onStart!");
        adapterFactory.adtActivity().onStart(activity);
    }

    @Keep
    public static void onStop(Activity activity, PlayerState durationState, JSONObject durationParams){
        ReunionLog.debug("ReunionSDK onStop!");

        // Pay confirmation dialogs are closed before the activity stops; onRestart reopens one if
        // a payment is still pending.
        PayConfirmDialog.dismissAll();
        adapterFactory.adtActivity().onStop(activity, durationState, durationParams);

        // Reports only when getCurrentDialog() is non-zero, the opposite of onPause; the
        // durationParams handling matches onRestart.
        if(sdkInited && BaseDialog.getCurrentDialog() != 0) {
            if (durationParams == null) {
                durationParams = new JSONObject();
            }

            if (durationState != null) {
                try {
                    durationParams.put(PlayerState.getParamName(), durationState.getState());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
            }

            OrionAPI.reportSwitchOutEvent("onStop", System.currentTimeMillis(), durationParams);
            ReportHelper.reportEventWithCurrentTime("onStop", durationParams.toString());
        }
    }

    @Keep
    public static void openChannelPrivacy(Activity activity, ReunionPrivacyListener listener){
        // Not gated by checkSdkReady; prefs are set up because this can run before init.
        ReunionPrefs.init(activity);
        adapterFactory.adtActivity().onPrivacyInit(activity, listener);
    }

    /**
     * 获取支付方式列表
     * @param activity 上下文
     * @param listener 获回调
     * */
    @Deprecated
    @Keep
    public static void openPayPage(Activity activity, ReunionSelectPayListener listener) {
        // Argument errors are only logged; the listener is not called.
        if (!checkSdkReady("openPayPage")) {
            return;
        }

        String errorMsg;

        if(activity == null){
            errorMsg = "openPayPage fail, activity can not be null!";
        } else if (listener == null) {
            errorMsg = "openPayPage fail, listener can not be null!";
        } else {
            PayHelper.selectPayChannel(activity, listener);
            return;
        }

        ReunionLog.error(errorMsg);
    }

    /**
     * 启动权限匹配检测模块
     * @param activity 上下文
     * @param listener
     * */
    @Keep
    public static void openPermission(Activity activity, final UserOperateListener listener) {
        // Shows the permission dialog without any SDK readiness check; hasAgreed is passed on as
        // onAgree, so the game only sees agree or refuse.
        new PermissionDialog(activity, new ReunionPermissionListener() {

            @Override
            public void onAgree() {
                listener.onAgree();
            }

            @Override
            public void onRefuse() {
                listener.onRefuse();
            }

            @Override
            public void hasAgreed() {
                listener.onAgree();
            }
        }).show();
    }

    /**
     * 启动隐私用户协议
     * */
    @Keep
    public static void openPrivacy(Activity activity, final UserOperateListener listener) {
        // Shows the general privacy dialog directly, without any readiness check or stored privacy
        // version.
        new PrivacyNormalDialog(activity, new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                listener.onAgree();
            }

            @Override
            public void onRefuse() {
                listener.onRefuse();
            }
        }).show();
    }

    /**
     * 打开评论界面
     * @param activity
     * @param listener 打开评论的回调监听
     * @param appId 应用Id
     * @param extras 可为空
     */
    @Keep
    public static void openReviewInAppStore(Activity activity, ReunionListener listener, String appId, JSONObject extras) {
        // appId is required only for GAIA-channel packages; other channels may pass it blank.
        // Errors are only logged.
        if (!checkSdkReady("openReviewInAppStore")) {
            return;
        }

        String errorMsg = null;

        if(activity == null){
            errorMsg = "openReviewInAppStore fail, activity can not be null!";
        }else if(listener == null){
            errorMsg = "openReviewInAppStore fail, openReviewListener can not be null!";
        }else if(ChannelType.GAIA.getId() == AppInfoHelper.getChannelId() && CommonUtil.isBlank(appId)){
            errorMsg = "openReviewInAppStore fail, appId can not be null in Gaia's package !";
        }else {
            AppStoreHelper.openReview(activity, listener, appId, extras);
            return;
        }

        ReunionLog.error(errorMsg);
    }

    /**
     * 打开AppStore升级界面
     * @param activity 上下文
     * @param listener 打开应用商店升级页面的操作回调
     */
    @Keep
    public static void openUpdateInAppStore(Activity activity, ReunionListener listener) {
        // Errors are only logged; the listener is not called.
        if(!checkSdkReady("openUpdateInAppStore")){
            return;
        }

        String errorMsg = null;

        if(activity == null){
            errorMsg = "openReviewInAppStore fail, activity can not be null!";
        }else if(listener == null){
            errorMsg = "openUpdateInAppStore fail, openUpdateListener can not be null!";
        }else {
            AppStoreHelper.updateApp(activity, listener);
            return;
        }

        ReunionLog.error(errorMsg);
    }

    @Keep
    public static void openWebView(Activity activity, String defaultUrl, ReunionWebViewListener listener, int screenOrientation, JSONObject others) {
        // Not gated by checkSdkReady; the final argument to WebViewHelper is always true here.
        if(activity == null){
            ReunionLog.error("openWebView fail, activity is null!");
            return;
        }
        if(CommonUtil.isBlank(defaultUrl)){
            ReunionLog.error("openWebView fail, customUrl is null!");
            return;
        }
        WebViewHelper.openUrl(activity, defaultUrl, listener, screenOrientation, others, true);
    }

    @Deprecated
    @Keep
    public static void openWebView(Activity activity, String defaultUrl, ReunionWebViewListener listener, JSONObject others) {
        // The deprecated overload always opens in portrait.
        openWebView(activity, defaultUrl, listener, Orientation.PORT.getOrientation(), others);
    }

    /**
     * 初始化SDK的相关配置
     * @param context
     * */
    private static AppInfo initAppConfig(Context context) {
        // Unlike initAdapterFactory, this always rebuilds AppInfo from the local config and
        // applies SDKConfig before looking up the factory. It stores the factory in the static
        // field, initialises AdapterHelper for the channel and hands Orion's event callback to the
        // adapter. It returns null when no factory is found or anything throws.
        try{
            JSONObject configInfo = ConfigHelper.loadConfigJson(context);
            if(configInfo == null || TextUtils.isEmpty(configInfo.toString())){
                ReunionLog.error("initAppConfig fail, configInfo is empty !");
                return null;
            }

            AppInfo appInfo = AppInfoHelper.initAppInfo(context, configInfo);
            if(appInfo == null){
                ReunionLog.error("initLocalAppConfig fail, appInfo is null!");
            }

            SDKConfig.applyConfig(configInfo);

            if(TextUtils.isEmpty(appInfo.getChannelName())){
                ReunionLog.error("initLocalAppConfig fail, appInfo'channelName is null!");
            }

            adapterFactory = AdapterFactoryRegistry.get(appInfo.getChannelName());

            if(adapterFactory != null){
                AdapterHelper.init(appInfo.getChannelName());

                // Registers Orion's event callback with the channel adapter.
                adapterFactory.adtActivity().onEventCallback(OrionHelper.getMessageCallback());
            }else {
                ReunionLog.error(String.format("adapterFactory is null! channelName : %s", appInfo.getChannelName()));
                return null;
            }

            return appInfo;
        }catch (Exception ex){
            ReunionLog.printStackTrace(ex);
        }

        return null;
    }

    /**
     * Checks run in order, and the first failure goes to onError. cpOrderNo and a positive
     * cpUserId are required, and the amount rule matches clientPay, so 100 passes and 150 fails.
     * The trailing false goes to createAndPay, which distinguishes it from other pay paths.
     */
    @Keep
    public static void pay(Activity activity, final ReunionPayListener reunionPayListener, String cpOrderNo, int amount, String productId, String productName, String extraOne, String extraTwo, String extraThree, JSONObject others, String unionName, String productDesc, String extraInfo, int roleLevel, int cpUserId){
        if(!checkSdkReady("pay")){
            return;
        }

        String errorMsg;

        if(activity == null){
            errorMsg = "activity can not be null!";
        }else if(reunionPayListener == null){
            errorMsg = "reunionPayListener can not be null!";
        }else if(CommonUtil.isBlank(cpOrderNo)){
            errorMsg = "appOrderNo can not be null!";
        }else if(amount <= 0 || amount%100 != 0){
            errorMsg = "amount(支付金额) 必须是100的倍数!";
        }else if(CommonUtil.isBlank(productId)){
            errorMsg = "productId can not be null!";
        }else if(CommonUtil.isBlank(productName)){
            errorMsg = "productName can not be null!";
        }else if(cpUserId <= 0){
            errorMsg = "cpUserId can not be less than or equal to 0!";
        }else {
            PayHelper.createAndPay(activity, reunionPayListener, cpOrderNo, amount, productId, productName, extraOne, extraTwo, extraThree, others, unionName, productDesc, extraInfo, roleLevel, cpUserId, false);
            return;
        }

        logPayFailure(errorMsg, reunionPayListener);
    }

    /**
     * 上报崩溃日志的自定义用户信息
     * @param context 上下文
     * @param key 自定义信息key
     * @param value 自定义信息value
     */
    @Keep
    public static void putBuglyUserData(Context context, String key, String value) {
        // Forwarded to BuglyHelper without any SDK readiness check.
        BuglyHelper.putUserData(context, key, value);
    }

    /**
     * 游客登录
     * @param activity 启动的activity
     * @param listener 登录监听器
     * */
    @Keep
    public static void randomLogin(final Activity activity, final ReunionLoginListener listener){
        // Stores the activity and listener like login, so later need-login flows reuse them, but
        // the result comes through its own listener rather than channelLoginListener. Empty result
        // JSON ends without any callback; otherwise the game receives authCode plus the cached
        // openId.
        if(!checkSdkReady("randomLogin")){
            return;
        }

        if(activity == null){
            ReunionLog.error("randomLogin fail, activity is null!");
            return;
        }

        if(listener == null){
            ReunionLog.error("randomLogin fail, reunionLoginListener is null!");
            return;
        }

        loginActivity = activity;
        reunionLoginListener = listener;

        adapterFactory.adtUser().randomLogin(activity, new RandomLoginListener() {
            @Override
            public void onSuccess(String resultJson) {
                try {
                    if(TextUtils.isEmpty(resultJson)) {
                        return;
                    }
                    JSONObject resultInfo = new JSONObject(resultJson);

                    JSONObject resultData = new JSONObject()
                            .put("authCode", resultInfo.optString("authCode"))
                            .put("openId", UserAuthHelper.getUserOpenId());

                    listener.onSuccess(resultData);
                }catch (Exception e){
                    ReunionLog.printStackTrace(e);
                    listener.onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onAddictLimit(AddictLimitType limitType) {
                listener.onAddictLimit(limitType);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    /**
     * 达成Tap平台成就
     */
    @Keep
    public static void reachAchieve(String achieveId) {
        // Forwarded to TapTapHelper without any SDK readiness check.
        TapTapHelper.reachAchievement(achieveId);
    }

    /**
     * 注册
     * @param activity 上下文
     * @param listener SDK登录回调
     * */
    @Keep
    public static void register(Activity activity, ReunionLoginListener listener) {
        // callFunction refuses REGISTER_ACCOUNT, so register calls the adapter directly. The
        // result arrives through the channel login listener built here, with the same handling as
        // a normal login.
        if (!checkSdkReady("register")) {
            return;
        }
        if (activity == null) {
            ReunionLog.error("register fail, activity is null!");
            return;
        }
        if (listener == null) {
            ReunionLog.error("register fail, reunionLoginListener is null!");
            return;
        }

        loginActivity = activity;
        reunionLoginListener = listener;

        initChannelLoginListener();
        adapterFactory.adtUser().callFunction(activity, FuncType.REGISTER_ACCOUNT);
    }

    /**
     * 注册绑定回调监听器
     * @param bindMobileListener 手机绑定监听器
     * */
    @Keep
    public static void registerBindMobileListener(ReunionCommonListener bindMobileListener) {
        // A null listener is refused, so an earlier registration stays in place.
        if (bindMobileListener == null) {
            ReunionLog.error("registerBindMobileListener fail, bindMobileListener can not be null !");
            return;
        }
        ReunionSDK.bindMobileListener = bindMobileListener;
    }

    /**
     * 上报广告事件
     * @param adEvent 事件类型
     * @param adChannel 渠道类型
     * @param adType 广告类型
     * @param adUnitId 广告ID
     * @param ecpmInfo ecpm信息
     * @param eventTime 事件时间
     * @param others 事件参数，可为null
     * */
    @Keep
    public static void reportAdEvent(AdConstant.AdEvent adEvent, int adChannel, String adType, String adUnitId, String ecpmInfo, long eventTime, JSONObject others) {
        // adEvent is checked before readiness because its name goes into the readiness log. An
        // ecpm value is required and sent only for load-cache, load-success and show events. A
        // reward-complete event always sends adType AWARD whatever the caller passed. A non-null
        // others object is changed in place.
        if(adEvent == null){
            ReunionLog.error("reportAdEvent fail, adEvent can not be null!");
            return;
        }

        if(!checkSdkReady(String.format("reportAdEvent-%s", adEvent.getAdEvent()))){
            return;
        }

        if(CommonUtil.isBlank(adType)){
            ReunionLog.error(String.format("reportAdEvent-%s fail, adType can not be null!", adEvent.getAdEvent()));
            return;
        }

        if(CommonUtil.isBlank(adUnitId)){
            ReunionLog.error(String.format("reportAdEvent-%s fail, adUnitId can not be null!", adEvent.getAdEvent()));
            return;
        }

        boolean hasEcpm = AdConstant.AdEvent.AD_LOAD_CACHE == adEvent || AdConstant.AdEvent.AD_LOAD_SUCCESS == adEvent || AdConstant.AdEvent.AD_SHOW == adEvent;

        if(hasEcpm && CommonUtil.isBlank(ecpmInfo)){
            ReunionLog.error(String.format("reportAdEvent-%s fail, ecpmInfo can not be null!", adEvent.getAdEvent()));
            return;
        }

        // 奖励完成事件的广告类型固定为AWARD
        if ( AdConstant.AdEvent.AD_REWARD_COMPLETE == adEvent ) {
            adType = "AWARD";
        }

        if(others == null){
            others = new JSONObject();
        }

        try {
            others.put("adChannel", adChannel);
            others.put("adType", adType);
            others.put("adUnitId", adUnitId);
            if(hasEcpm) {
                others.put("ecpmInfo", ecpmInfo);
            }
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        OrionAPI.reportCustomEvent(adEvent.getAdEvent(), eventTime, others);
    }

    @Deprecated
    @Keep
    public static void reportEventAdShow(int adChannel, String adType, String adUnitId, long eventTime, JSONObject others) {
        // Deprecated form of reportAdEvent for AD_SHOW; it neither requires nor sends an ecpm
        // value.
        if(!checkSdkReady("reportEventAdShow")){
            return;
        }

        if(CommonUtil.isBlank(adType)){
            ReunionLog.error("reportEventAdShow fail, adType can not be null!");
            return;
        }

        if(CommonUtil.isBlank(adUnitId)){
            ReunionLog.error("reportEventAdShow fail, adUnitId can not be null!");
            return;
        }

        if(others == null){
            others = new JSONObject();
        }

        try{
            others.put("adChannel", adChannel);
            others.put("adType", adType);
            others.put("adUnitId", adUnitId);
        }catch (JSONException e){
            ReunionLog.printStackTrace(e);
        }

        OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_SHOW.getAdEvent(), eventTime, others);
    }

    @Keep
    public static void reportEventAppExit(long eventTime, JSONObject params){
        if(!checkSdkReady("reportEventAppExit")){
            return;
        }

        // Gated, then passed straight to OrionAPI; the same holds for the bind-mobile, identity
        // and infull request/cancel reports below.
        OrionAPI.reportAppExitEvent(eventTime, params);
    }

    @Keep
    public static void reportEventBindMobile(String mobile, long cpBindTime, JSONObject others){
        if(!checkSdkReady("reportEventBindMobile")){
            return;
        }
        OrionAPI.reportMobileBindEvent(mobile, cpBindTime, others);
    }

    @Keep
    public static void reportEventCreateRole(Activity activity, String roleId, String roleName, int roleLevel, String unionId, String unionName, String server, long createTime, long lastLoginTime, int gender, JSONObject others){
        if(!checkSdkReady("reportEventCreateRole")){
            return;
        }

        // Uses a log-only listener; unionId, unionName and server fill the three extra slots, and
        // others becomes the duration params sent to Orion.
        reportGameRoleEvent(activity, createGameRoleLogListener("reportEventCreateRole"), RoleEvent.CREATE_ROLE, roleId, roleName, roleLevel, unionId, unionName, server, createTime, lastLoginTime, gender, others);
    }

    @Keep
    public static void reportEventCustom(String eventName, long eventTime, JSONObject others){
        // Not gated: before init the event is cached by OrionHelper instead of being dropped, and
        // afterwards it goes straight to Orion.
        if(!sdkInited){
            ReunionLog.debug(String.format("custom event of %s will be report when the SDK of gaia init success !", eventName));
            OrionHelper.cacheCustomEvent(eventName, eventTime, others);
            return;
        }

        OrionAPI.reportCustomEvent(eventName, eventTime, others);
    }

    @Deprecated
    @Keep
    public static void reportEventCustom(String eventName, JSONObject others){
        // Deprecated form that stamps the current time.
        reportEventCustom(eventName, System.currentTimeMillis(), others);
    }

    /**
     * refuseMedia starts as 0 when the current media id supports GAME_AD_ADDITION and 1 otherwise.
     * At 1 the event is reported at once. At 0 it is reported later from AdEventHelper's callback,
     * with refuseMedia set from the media's answer, so either way it is sent once.
     */
    @Keep
    public static void reportEventGameAdAddition(String adAdditionName, int adAdditionIndex, long eventTime, JSONObject others) {
        if(!checkSdkReady("reportEventGameAdAddition")) {
            return;
        }

        if(CommonUtil.isBlank(adAdditionName)) {
            ReunionLog.error("reportEventGameAdAddition fail, actionType can not be null!");
            return;
        }

        if(others == null){
            others = new JSONObject();
        }

        try {
            others.put("actionType", adAdditionName);
            others.put("actionDepth", adAdditionIndex);
            others.put("refuseMedia", ReunionAdHelper.isAdEventSupported(getAdMediaId(), AdConstant.AdEvent.GAME_AD_ADDITION)?0:1);
        }catch (JSONException e){
            ReunionLog.printStackTrace(e);
        }

        // Reads back the value just written; if the put had failed, optInt yields 0 and the media
        // path is taken.
        if(1 == others.optInt("refuseMedia")){
            OrionAPI.reportCustomEvent(AdConstant.AdEvent.GAME_AD_ADDITION.getAdEvent(), eventTime, others);
            return;
        }

        final JSONObject finalOthers = others;
        AdEventHelper.reportAdEvent(new MediaCallback() {
            @Override
            public void onCallback(boolean accepted, int mediaAmount, JSONObject params) {
                try {
                    finalOthers.put("refuseMedia", accepted? 0:1);
                }catch (JSONException e){
                    ReunionLog.printStackTrace(e);
                }
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.GAME_AD_ADDITION.getAdEvent(), eventTime, finalOthers);
            }
        }, AdConstant.AdEvent.GAME_AD_ADDITION, others);
    }

    @Keep
    public static void reportEventIdentity(String identityKey, long eventTime, JSONObject others){
        if(!checkSdkReady("reportEventIdentity")){
            return;
        }
        OrionAPI.reportIdentityEvent(identityKey, eventTime, others);
    }

    @Keep
    public static void reportEventInfullCancel(String cpOrderNo, long eventTime, String productId, String productName, int productType, int payType, int gift, int amount, JSONObject others){
        if(!checkSdkReady("reportEventInfullCancel")){
            return;
        }

        OrionAPI.reportInfullCancelEvent(cpOrderNo, eventTime, productId, productName, productType, payType, gift, amount, others);
    }

    @Keep
    public static void reportEventInfullRequest(String cpOrderNo, long eventTime, String productId, String productName, int productType, int payType, int gift, int amount, JSONObject others){
        if(!checkSdkReady("reportEventInfullRequest")){
            return;
        }

        OrionAPI.reportInfullRequestEvent(cpOrderNo, eventTime, productId, productName, productType, payType, gift, amount, others);
    }

    @Keep
    public static void reportEventInfullSuccess(String cpOrderNo, long eventTime, String productId, String productName, int productType, int payType, int gift, int amount, String channelPayType, JSONObject others, boolean hasMedia){
        // Refused when cpOrderNo is blank or PayInfoHelper already lists the order as reported;
        // whether this call marks it reported is up to PayInfoHelper.
        if(!checkSdkReady("reportEventInfullSuccess")){
            return;
        }

        String errorMsg;

        if(CommonUtil.isBlank(cpOrderNo)){
            errorMsg = "reportEventInfullSuccess fail, cpOrderNo can not be null !";
        }else if(PayInfoHelper.checkReportedOrder(cpOrderNo)){
            errorMsg = String.format("reportEventInfullSuccess fail, this order has report event of infullSuccess, cpOrderNo is : %s !", cpOrderNo);
        }else {
            try {
                if(others == null){
                    others = new JSONObject();
                }

                if(!CommonUtil.isBlank(channelPayType)){
                    others.put("channelPayType", channelPayType);
                }

                // Product type, pay type and gift come from the caller here, unlike the overload
                // below, which takes them from the pending order.
                reportInfullSuccessEvent(cpOrderNo, eventTime, productId, productName, productType, payType, gift, amount, others, hasMedia);
            }catch (JSONException e){
                ReunionLog.printStackTrace(e);
            }

            return;
        }

        ReunionLog.error(errorMsg);
    }

    /**
     * Blank productId or productName returns at once, while the other errors fall through to the
     * log at the end. Amount must be a positive multiple of 100, as for pay.
     */
    @Keep
    public static void reportEventInfullSuccess(String cpOrderNo, long eventTime, String productId, String productName, int amount, String channelPayType, JSONObject others, boolean mediaActivate){
        if(!checkSdkReady("reportEventInfullSuccess")){
            return;
        }

        String errorMsg;

        if(CommonUtil.isBlank(cpOrderNo)){
            errorMsg = "reportEventInfullSuccess fail, cpOrderNo can not be null !";
        }else if(CommonUtil.isBlank(productId)){
            errorMsg = "reportEventInfullSuccess fail, productId can not be null !";
            ReunionLog.error(errorMsg);
            return;
        }else if(CommonUtil.isBlank(productName)){
            errorMsg = "reportEventInfullSuccess fail, productId can not be null !";
            ReunionLog.error(errorMsg);
            return;
        }else if(amount <= 0 || amount%100 != 0){
            errorMsg = "reportEventInfullSuccess fail, amount has to be a multiple of 100 !";
        }else if(PayInfoHelper.checkReportedOrder(cpOrderNo)){
            errorMsg = String.format("reportEventInfullSuccess fail, this order has report event of infullSuccess, cpOrderNo is : %s !", cpOrderNo);
        }else {
            try {
                if(others == null){
                    others = new JSONObject();
                }

                if(!CommonUtil.isBlank(channelPayType)){
                    others.put("channelPayType", channelPayType);
                }

                // Removing the pending order means a second report for the same order finds
                // nothing and falls back to an empty OrderInfo.
                OrderInfo orderInfo = PayInfoHelper.removePendingOrder(cpOrderNo);
                if(orderInfo == null){
                    ReunionLog.error(String.format("successOrder not found, cpOrderNo : %s", cpOrderNo));
                    // A missing order still yields a report, with default fields from a new
                    // OrderInfo.
                    orderInfo = new OrderInfo();
                }

                others.put("platformOrderNo", orderInfo.getPlatformOrderNo());

                // The order's infull type, currency type and count fill the product type, pay type
                // and gift positions.
                reportInfullSuccessEvent(cpOrderNo, eventTime, productId, productName, orderInfo.getInfullType(), orderInfo.getCurrencyType(), orderInfo.getCount(), amount, others, mediaActivate);
            }catch (JSONException e){
                ReunionLog.printStackTrace(e);
            }

            return;
        }

        ReunionLog.error(errorMsg);
    }

    @Keep
    public static void reportEventInfullSuccessV2(String cpOrderNo, long eventTime, String productId, String productName, int amount, JSONObject others){
        if(!checkSdkReady("reportEventInfullSuccessV2")){
            return;
        }

        if(CommonUtil.isBlank(cpOrderNo)){
            ReunionLog.error("reportEventInfullSuccessV2 fail, cpOrderNo can not be null !");
            return;
        }

        // No duplicate or amount checks; product type 0, pay type 1 and gift 1 are fixed, and a
        // null others becomes an empty object.
        OrionAPI.reportInfullSuccessV2Event(cpOrderNo, eventTime, productId, productName, 0, 1, 1, amount, others==null?new JSONObject():others);
    }

    @Deprecated
    @Keep
    public static void reportEventLogin(int cpUserId, long loginTime, JSONObject others){
        if(!checkSdkReady("reportEventLogin")){
            return;
        }

        setLoginCpUserId(cpUserId);
        reportEventLogin(loginTime, others);
    }

    @Keep
    public static void reportEventLogin(int cpUserId, String openId, int userId, long cpLoginTime, boolean isAccountVerified, boolean isAdultVeified, int age, long firstTime, long finalTime, JSONObject others){
        if(!checkSdkReady("reportEventLogin")){
            return;
        }

        // Passes the caller's values straight to Orion, with no check against the cached login.
        OrionAPI.reportGameLoginEvent(cpUserId, openId, userId, cpLoginTime, isAccountVerified, isAdultVeified, age, firstTime, finalTime, others);
    }

    @Keep
    @Deprecated
    public static void reportEventLogin(int cpUserId, String openId, int userId, long cpLoginTime, boolean isAccountVerified, boolean isAdultVeified, int age, JSONObject others){
        if(!checkSdkReady("reportEventLogin")){
            return;
        }

        OrionAPI.reportGameLoginEvent(cpUserId, openId, userId, cpLoginTime, isAccountVerified, isAdultVeified, age, others);
    }

    /**
     * Requires a cached login and an openId equal to the cached one. It stores cpUserId as a
     * normal login with the given times, then reports using the cached flags, turning identity and
     * adult flags equal to 1 into true.
     */
    @Keep
    public static void reportEventLogin(int cpUserId, String openId, long cpLoginTime, long firstTime, long finalTime, JSONObject others){
        if(!checkSdkReady("reportEventLogin")){
            return;
        }

        if(UserAuthHelper.getValidUserAuthInfo() == null){
            ReunionLog.error(String.format("reportEventLogin fail, user has not login!"));
            return;
        }

        if(CommonUtil.isBlank(openId) || !openId.equals(UserAuthHelper.getUserOpenId())){
            ReunionLog.error("reportEventLogin fail, param openId is null or not equals to current openId!");
            return;
        }

        updateLoginCpUserId(cpUserId, 0, firstTime, finalTime);

        // Read again after the update, because updateLoginCpUserId may have saved a new object
        // with the changed cpUserId.
        UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();
        OrionAPI.reportGaiaLoginEvent(authInfo.getCpUserId(),
                authInfo.getOpenId(),
                authInfo.getUserId(),
                authInfo.getUserName(),
                authInfo.getLoginType(),
                cpLoginTime,
                1 == authInfo.getIdentityFlag(),
                1 == authInfo.getAdultFlag(),
                authInfo.getAge(),
                firstTime,
                finalTime,
                others);
    }

    @Keep
    @Deprecated
    public static void reportEventLogin(int cpUserId, String openId, long cpLoginTime, JSONObject others){
        if(!checkSdkReady("reportEventLogin")){
            return;
        }

        if(CommonUtil.isBlank(openId) || !openId.equals(UserAuthHelper.getUserOpenId())){
            ReunionLog.error("reportEventLogin fail, param openId is null or not equals to current openId!");
            return;
        }

        setLoginCpUserId(cpUserId);
        reportEventLogin(cpLoginTime, others);
    }

    @Keep
    @Deprecated
    public static void reportEventLogin(long cpLoginTime, JSONObject others){
        if(!checkSdkReady("reportEventLogin")){
            return;
        }

        UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();
        if(authInfo == null){
            ReunionLog.error(String.format("reportEventLogin fail, user has not login!"));
            return;
        }

        OrionAPI.reportGaiaLoginEvent(authInfo.getCpUserId(),
                authInfo.getOpenId(),
                authInfo.getUserId(),
                authInfo.getUserName(),
                authInfo.getLoginType(),
                cpLoginTime,
                1 == authInfo.getIdentityFlag(),
                1 == authInfo.getAdultFlag(),
                authInfo.getAge(),
                others);
    }

    @Keep
    public static void reportEventLogout(long cpLogoutTime, JSONObject others){
        if(!checkSdkReady("reportEventLogout")){
            return;
        }

        // No login check; the caller's time and params go straight to Orion.
        OrionAPI.reportLogoutEvent(cpLogoutTime, others);
    }

    @Keep
    public static void reportEventMediaAppStart(long appStartTime, String callbackNodeName, JSONObject others){
        // callbackNodeName is added only when non-blank; a null others is created just for it.
        if(!checkSdkReady("reportAdEvent-MediaAppStart")){
            return;
        }

        if(CommonUtil.isNotBlank(callbackNodeName)){
            if(others == null){
                others = new JSONObject();
            }

            try {
                others.put("callbackNodeName", callbackNodeName);
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }
        }

        // Already gated above, so reportEventCustom reports at once and never takes its caching
        // branch here.
        reportEventCustom(AdConstant.AdEvent.MEDIA_CALLBACK_APP_START.getAdEvent(), appStartTime, others);
    }

    @Deprecated
    @Keep
    public static void reportEventRegister(int cpUserId, long cpRegTime, JSONObject others){
        if(!checkSdkReady("reportEventRegister")){
            return;
        }

        updateLoginCpUserId(cpUserId, 1, cpRegTime, cpRegTime);

        reportEventRegister(cpRegTime, others);
    }

    @Keep
    public static void reportEventRegister(int cpUserId, String openId, int userId, long cpRegTime, JSONObject others){
        if(!checkSdkReady("reportEventRegister")){
            return;
        }

        // Passes the caller's values straight to Orion, with no check against the cached login.
        OrionAPI.reportGameRegisterEvent(cpUserId, openId, userId, cpRegTime, others);
    }

    @Keep
    public static void reportEventRegister(int cpUserId, String openId, long cpRegTime, JSONObject others){
        if(!checkSdkReady("reportEventRegister")){
            return;
        }

        // Same openId rule as the login report; registration time fills both login time slots.
        if(CommonUtil.isBlank(openId) || !openId.equals(UserAuthHelper.getUserOpenId())){
            ReunionLog.error("reportEventRegister fail, param openId is null or not equals to current openId!");
            return;
        }

        updateLoginCpUserId(cpUserId, 1, cpRegTime, cpRegTime);

        reportEventRegister(cpRegTime, others);
    }

    @Deprecated
    @Keep
    public static void reportEventRegister(long cpRegTime, JSONObject others){
        if(!checkSdkReady("reportEventRegister")){
            return;
        }

        // Reports the cached registration type along with the stored ids.
        UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();
        if(authInfo == null){
            ReunionLog.error(String.format("reportEventRegister fail, user has not login!"));
            return;
        }

        OrionAPI.reportGaiaRegisterEvent(authInfo.getCpUserId(),
                authInfo.getOpenId(),
                authInfo.getUserId(),
                authInfo.getUserName(),
                authInfo.getRegType(),
                cpRegTime,
                others);
    }

    @Keep
    public static void reportEventRoleLogin(Activity activity, String roleId, String roleName, int roleLevel, String unionId, String unionName, String server, long cpLoginTime, long cpRegRoleTime, int gender, JSONObject others){
        if(!checkSdkReady("reportEventRoleLogin")){
            return;
        }

        // Same as create-role but with RoleEvent.LOGIN and a log-only listener.
        reportGameRoleEvent(activity, createGameRoleLogListener("reportEventRoleLogin"), RoleEvent.LOGIN, roleId, roleName, roleLevel, unionId, unionName, server, cpLoginTime, cpRegRoleTime, gender, others);
    }

    @Keep
    public static void reportEventRoleLogout(Activity activity, String roleId, String roleName, int roleLevel, String unionId, String unionName, String server, long cpLogoutTime, long cpRegRoleTime, int gender, JSONObject others){
        if(!checkSdkReady("reportEventRoleLogout")){
            return;
        }

        // Same as create-role but with RoleEvent.LOGOUT.
        reportGameRoleEvent(activity, createGameRoleLogListener("reportEventRoleLogout"), RoleEvent.LOGOUT, roleId, roleName, roleLevel, unionId, unionName, server, cpLogoutTime, cpRegRoleTime, gender, others);
    }

    @Keep
    public static void reportEventRoleSet(Activity activity, String roleId, String roleName, int roleLevel, String unionId, String unionName, String server, long cpLevelTime, long cpRegRoleTime, int gender, JSONObject others){
        if(!checkSdkReady("reportEventRoleSet")){
            return;
        }

        // Level changes are sent as RoleEvent.LEVEL_UP.
        reportGameRoleEvent(activity, createGameRoleLogListener("reportEventRoleSet"), RoleEvent.LEVEL_UP, roleId, roleName, roleLevel, unionId, unionName, server, cpLevelTime, cpRegRoleTime, gender, others);
    }

    @Keep
    public static void reportEventUserSet(JSONObject userInfo, long eventTime){
        if(!checkSdkReady("reportEventUserSet")){
            return;
        }

        // OrionAPI takes the time first and the user info second.
        OrionAPI.reportUserSetEvent(eventTime, userInfo);
    }

    /**
     * 上报游戏结束
     * @param activity 上下文
     * @param gameEndTime 游戏结束时间(毫秒级时间戳),传小于等于0的值，将无法成功上报
     * @param durationParams 事件时长状态参数
     */
    @Keep
    public static void reportGameEnd(Activity activity, long gameEndTime, JSONObject durationParams) {
        // A time of 0 or less is refused before anything is sent. The adapter gets the JSON
        // object, while ReportHelper gets its string form or null.
        if(!checkSdkReady("reportGameEnd")){
            return;
        }

        if(0 >= gameEndTime){
            ReunionLog.error("reportGameEnd fail! endTime is invalid.");
            return;
        }

        String params = null;
        if(durationParams != null){
            params = durationParams.toString();
        }

        adapterFactory.adtActivity().reportGameEnd(activity, gameEndTime, durationParams);
        if(sdkInited){
            ReportHelper.reportEvent("gameEnd", gameEndTime, params);
        }
    }

    @Deprecated
    @Keep
    public static void reportGameRoleInfo(Activity activity, ReunionGameRoleListener listener, RoleEvent roleEvent, String gameRoleId, String gameRoleName, int gameRoleLevel, String extraOne, String extraTwo, String extraThree, long roleEventTime, long roleRegTime, int gameRoleGender){
        // Deprecated path with no duration params; reportGameRoleEvent still applies the readiness
        // check and the argument checks.
        reportGameRoleEvent(activity, listener, roleEvent, gameRoleId, gameRoleName, gameRoleLevel, extraOne, extraTwo, extraThree, roleEventTime, roleRegTime, gameRoleGender, null);
    }

    @Keep
    public static void reportGameShowStart(JSONObject params) {
        if(!checkSdkReady("reportGameShowStart")){
            return;
        }

        ReunionLog.debug("ReunionSDK reportGameShowStart!");

        // Sent through OrionHelper as a GameShowStart event.
        OrionHelper.reportEvent("GameShowStart", params);
    }

    /**
     * 上报游戏开始
     * @param activity 上下文
     * @param gameStartTime 游戏开始时间(毫秒级时间戳),传小于等于0的值，将无法成功上报
     * @param durationParams 事件时长状态参数
     */
    @Keep
    public static void reportGameStart(Activity activity, long gameStartTime, JSONObject durationParams) {
        // Same rules as reportGameEnd: a positive time is required, and the adapter gets the
        // object while ReportHelper gets a string.
        if(!checkSdkReady("reportGameStart")){
            return;
        }

        if(0 >= gameStartTime){
            ReunionLog.error("reportGameStart fail! startTime is invalid.");
            return;
        }

        String params = null;
        if(durationParams != null){
            params = durationParams.toString();
        }

        adapterFactory.adtActivity().reportGameStart(activity, gameStartTime, durationParams);
        if(sdkInited) {
            ReportHelper.reportEvent("gameStart", gameStartTime, params);
        }
    }

    @Keep
    public static void resetPassword(final Activity activity, final ReunionResetPasswordListener listener){
        // Only a synchronous exception from the adapter call becomes onFailed with the localized
        // string; argument errors are only logged.
        if (!checkSdkReady("resetPassword")) {
            return;
        }
        String errorMsg;
        if (activity == null) {
            errorMsg = "resetPassword error! activity is null.";
        } else if (listener == null) {
            errorMsg = "resetPassword error! resetPasswordListener is null.";
        } else {
            try {
                adapterFactory.adtUser().resetPassword(activity, listener);
            } catch (Exception e) {
                ReunionLog.printStackTrace(e);
                listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("rn_msg_error_open_failed")));
            }
            return;
        }
        ReunionLog.error(errorMsg);
    }

    /**
     * When MSA cert info is non-empty it starts the cert check, and a new thread waits on the latch
     * for at most 3000 ms and then reports the wait time and request status. It then calls onFinish
     * on that same thread, whatever happened, so init carries on. With empty cert info there is no
     * wait.
     */
    private static void initSdkAsync(final Activity activity, final ReunionCommonListener onFinish){
        String certInfo = MsaCertHelper.getMsaCertInfo(activity);
        final boolean[] requestStatus = {false};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        if (!TextUtils.isEmpty(certInfo)) {
            new MsaCertTask(activity.getApplicationContext(), getAppId(), certInfo, requestStatus, countDownLatch, new ReunionCommonListener() {
                @Override
                public void onFinish() {
                    ReunionLog.debug(String.format("msa cert check finished, answered : %b", requestStatus[0]));
                }
            }).start();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(certInfo) && !requestStatus[0]) {
                    long startMs = System.currentTimeMillis();
                    try {
                        countDownLatch.await(3000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        ReunionLog.printStackTrace(e);
                    } finally {
                        long cost = System.currentTimeMillis() - startMs;
                        OrionHelper.reportMsaTimeCost( requestStatus[0], cost);
                    }
                }

                onFinish.onFinish();
            }
        }).start();
    }

    /**
     * Sets up Orion with ad options, device info (which goes back to the adapter) and the crash
     * reporter, in that order. The started flag is cleared on both outcomes, and the listener is
     * told true or false, but onChannelInitReady ignores that flag.
     */
    private static void initThirdSdk(final Activity activity, ReunionConfig reunionConfig, int cpChannelId, FlagListener listener) {
        if(thirdSdkInitStarted){
            ReunionLog.error("thirdSDK has init start !");
            return;
        }

        thirdSdkInitStarted = true;

        ReunionLog.i("thirdSDK init start now !");

        try{
            // Any exception in these steps skips the rest and ends in onFinish(false).
            initOrionSdk(activity, reunionConfig, AppInfoHelper.getAppInfo(), cpChannelId, ReunionAdHelper.loadAdOptions(activity));
            String lastDeviceInfo = BaseInfoHelper.initDeviceInfo(activity);
            adapterFactory.adtActivity().onDeviceInfoCallback(lastDeviceInfo);
            BuglyHelper.initBugly(activity, reunionConfig);//初始化bugly

            thirdSdkInitStarted = false;
            listener.onFinish(true);
        }catch (Exception e) {
            ReunionLog.printStackTrace(e);

            thirdSdkInitStarted = false;
            listener.onFinish(false);
        }

        ReunionLog.i("thirdSDK init finish !");
    }

    /**
     * Data debug is turned on for TEST server mode or when the channel id is 9999. Publish data is
     * passed before Orion's main init, with the secondary channel id as a string.
     */
    private static void initOrionSdk(final Context context, ReunionConfig reunionConfig, AppInfo appInfo, int cpChannelId, String adOptions){
        // init Orion sdk
        if(ServerMode.TEST == reunionConfig.serverDebug() || 9999 == getChannelId()){
            OrionConfig.enableDataDebug();
        }

        OrionAPI.initPublishData(appInfo.getChannelId(), String.valueOf(appInfo.getSubChannelId()), appInfo.getPublishKey(), appInfo.getPublishSecret());
        OrionAPI.initOrion(context, appInfo.getAppId(), appInfo.getAppKey(), cpChannelId, reunionConfig.controlMediaActivate() , adOptions);
    }

    @Keep
    public static void setAchieveToast(boolean enable){
        // Forwarded to TapTapHelper without any SDK readiness check.
        TapTapHelper.setAchieveToast(enable);
    }

    @Keep
    public static void setAppOrientation(Activity activity, Orientation screenOrientation){
        // Not gated by SDK init, but it needs adapterFactory from initApplication. Asking for the
        // orientation already stored is a no-op. The new value is stored before the adapter is
        // called, so the adapter reads the new orientation.
        if(activity == null){
            ReunionLog.error("setAppOrientation fail, param activity can not be null!");
            return;
        }

        if(screenOrientation == null){
            ReunionLog.error("setAppOrientation fail, param orientation can not be null!");
            return;
        }

        if(AppInfoHelper.getScreenOrientation() == screenOrientation.getOrientation()){
            ReunionLog.warn(String.format("app current orientation is equal to target orientation : %d !", screenOrientation.getOrientation()));
            return;
        }

        if(getAdapterFactory() == null){
            ReunionLog.error(String.format("adapterFactory is not found, mApplicationInited : %b !", applicationInited));
            ReunionLog.error("please finish applicationInit first, please!");
            return;
        }

        AppInfoHelper.setScreenOrientation(screenOrientation.getOrientation());
        adapterFactory.adtUser().callFunction(activity, FuncType.SET_APP_SCREEN_ORIENTATION);
    }

    /**
     * 设置用户登录角色的用户Id
     * @param cpUserId 用户Id
     * */
    @Keep
    public static void setBuglyUserId(int cpUserId){
        // Also called from updateLoginCpUserId whenever a new cpUserId is stored.
        BuglyHelper.setUserId(cpUserId);
    }

    /**
     * 设置用户场景标签,用于进行bugly崩溃分组
     * @param context 上下文
     * @param sceneTag 标签Id
     * */
    @Keep
    public static void setBuglyUserSceneTag(Context context,int sceneTag){
        // Forwarded to BuglyHelper without any SDK readiness check.
        BuglyHelper.setUserSceneTag(context,sceneTag);
    }

    @Deprecated
    @Keep
    public static void setLoginCpUserId(int cpUserId) {
        // Deprecated setter; it stores the id as a normal login with both times 0.
        updateLoginCpUserId(cpUserId, 0, 0, 0);
    }

    /**
     * 设置订单监听器
     * @param orderListener
     * */
    @Keep
    public static void setReunionOrderListener(ReunionOrderListener orderListener) {
        // Stored in PayHelper; getOrderListener reads it back from there.
        PayHelper.setOrderListener(orderListener);
    }

    @Keep
    public static void setSdkInitListener(ReunionCommonListener listener) {
        // Must be set before start-up finishes, because both outcomes read it only once.
        ReunionSDK.sdkInitListener = listener;
    }

    @Keep
    public static void setShowChildAddictNotice(){
        // Only turns the flag on; nothing here turns it off again.
        LoginHelper.setShowChildAddictNotice(true);
    }

    @Keep
    public static void setSuperProperties(JSONObject propertyData){
        if(!checkSdkReady("setSuperProperties")){
            return;
        }
        // Replaces the whole property set; updateSuperProperties merges instead.
        OrionAPI.setGameProperties(propertyData);
    }

    /**
     * 设置切换帐号监听器
     * @param listener
     * */
    @Keep
    public static void setSwitchAccountListener(final ReunionSwitchAccountListener listener) {
        // Wraps the game's listener: once the game calls onQuit, the wrapper runs the SDK's own
        // quit callback and then, on any channel but GAIA, clears a cached login and
        // reports a logout.
        switchAccountListener = new ReunionSwitchAccountListener() {
            @Override
            public void onSwitch(final ReunionGameQuitListener gameQuitListener) {
                listener.onSwitch(new ReunionGameQuitListener() {
                    @Override
                    public void onQuit() {
                        gameQuitListener.onQuit();
                        if(ChannelType.GAIA.getId() != ReunionSDK.getChannelId()){
                            if(UserAuthHelper.getValidUserAuthInfo() != null){
                                UserAuthHelper.clearUserAuthInfo();
                                OrionAPI.reportLogoutEvent(System.currentTimeMillis(), null);
                            }
                        }
                    }
                });
            }
        };
    }

    @Deprecated
    @Keep
    public static void setSwitchAccuntListener(ReunionSwitchAccountListener listener){
        // Deprecated alias with a misspelled name that forwards unchanged.
        setSwitchAccountListener(listener);
    }

    @Deprecated
    @Keep
    public static void shareImg(Activity activity, ReunionListener listener, boolean ifSystem, List<Integer> shareWayList, String imgPath) {
        // When the listener is null, logRequestFailure can only log. A single image path is then
        // shared through shareImgText.
        if(!checkSdkReady("shareImg")){
            return;
        }

        if (activity == null) {
            logRequestFailure("shareImg fail, activity can not be null!", listener);
            return;
        }

        if(listener == null){
            logRequestFailure("shareImg fail, reunionListener can not be null!", listener);
            return;
        }

        if (CommonUtil.isBlank(imgPath)) {
            logRequestFailure("shareImg fail, imgPath can not be null!", listener);
            return;
        }

        shareImgText(activity, listener, ifSystem, shareWayList, imgPath, null);
    }

    @Deprecated
    @Keep
    public static void shareImgText(Activity activity, ReunionListener listener, boolean ifSystem, List<Integer> shareWayList, String imgPath, String content){
        if(!checkSdkReady("shareImgText")){
            return;
        }

        if (activity == null) {
            logRequestFailure("shareImgText fail, activity can not be null!", listener);
            return;
        }

        if(listener == null){
            logRequestFailure("shareImgText fail, reunionListener can not be null!", listener);
            return;
        }

        if (CommonUtil.isBlank(imgPath)) {
            logRequestFailure("shareImgText fail, imgPath can not be null!", listener);
            return;
        }

        // The single path is wrapped in a list, and title, groupId and topicId are passed as null.
        List<String> imgPathList = new ArrayList<>();
        imgPathList.add(imgPath);

        shareImgText(activity, listener, ifSystem, shareWayList, imgPathList, null, content, null, null);
    }

    /**
     * Builds the share params: ifSystem as 1 or 0, and the optional list, title and content only
     * when present. extendInfo is added only when at least one of groupId or topicId is non-blank.
     * A JSON error is logged and the share still goes ahead with whatever was built.
     */
    @Keep
    public static void shareImgText(Activity activity, ReunionListener listener, boolean ifSystem, List<Integer> shareWayList, List<String> imgPathList, String title, String content, String groupId, String topicId){
        if(!checkSdkReady("shareImgText")){
            return;
        }

        if (activity == null) {
            logRequestFailure("shareImgText fail, activity can not be null!", listener);
            return;
        }

        if(listener == null){
            logRequestFailure("shareImgText fail, reunionListener can not be null!", listener);
            return;
        }

        if (imgPathList == null
                || imgPathList.size() == 0) {
            logRequestFailure("shareImgText fail, imgPaths can not be null!", listener);
            return;
        }

        JSONObject params = new JSONObject();
        try{
            params.put("ifSystem", ifSystem? 1:0);
            if(shareWayList != null && shareWayList.size() > 0){
                params.put("shareWayList", shareWayList);
            }

            params.put("imgPathList", imgPathList);

            if(!CommonUtil.isBlank(title)){
                params.put("title", title);
            }

            if(!CommonUtil.isBlank(content)){
                params.put("content", content);
            }

            if(!CommonUtil.isAllBlank(groupId, topicId)){
                JSONObject extendInfo = new JSONObject();
                if(CommonUtil.isNotBlank(groupId)){
                    extendInfo.put("hashTagIds", groupId);
                }

                if(CommonUtil.isNotBlank(topicId)){
                    extendInfo.put("groupLabelId", topicId);
                }

                params.put("extendInfo", extendInfo);
            }

        } catch (JSONException e) {
            ReunionLog.error("generate share params fail !");
            ReunionLog.printStackTrace(e);
        }

        adapterFactory.adtUser().share(activity, listener, ShareType.IMAGE, params);
    }

    /**
     * @param activity 上下文
     * */
    @Keep
    public static void shareUrl(final Activity activity, ReunionListener listener, List<Integer> shareWayList, String title, String url, String thumb, String content){
        // title and url are required. A thumb, when given, is sent as a one-item imgPathList.
        // content is put without a check; org.json's put with a null value removes the key, so a
        // null content is simply absent.
        if(!checkSdkReady("shareUrl")){
            return;
        }

        String errorMsg;

        if (activity == null) {
            errorMsg = "shareUrl fail, activity can not be null!";
        }else if(listener == null){
            errorMsg = "shareUrl fail, reunionListener can not be null!";
        }else if(CommonUtil.isBlank(title)){
            errorMsg = "shareUrl fail, title can not be null!";
        }else if(CommonUtil.isBlank(url)) {
            errorMsg = "shareUrl fail, url can not be null!";
        }else {
            JSONObject params = new JSONObject();

            try {
                if(shareWayList != null && shareWayList.size() > 0){
                    params.put("shareWayList", shareWayList);
                }

                params.put("title", title);
                params.put("targetUrl", url);

                if(CommonUtil.isNotBlank(thumb)){
                    List<String> thumbList = new ArrayList<>();
                    thumbList.add(thumb);

                    params.put("imgPathList", thumbList);
                }

                params.put("content", content);
            }catch (JSONException e){
                ReunionLog.printStackTrace(e);
            }

            adapterFactory.adtUser().share(activity, listener, ShareType.URL, params);
            return;
        }

        logRequestFailure(errorMsg, listener);
    }

    /**
     * content is required; ifSystem is sent as 1 or 0, and the share way list only when non-empty.
     */
    @Keep
    public static void shareWord(Activity activity, ReunionListener listener, boolean ifSystem, List<Integer> shareWayList, String content){
        if(!checkSdkReady("shareWord")){
            return;
        }

        if (activity == null) {
            logRequestFailure("shareWord fail, activity can not be null!", listener);
            return;
        }

        if(listener == null){
            logRequestFailure("shareWord fail, reunionListener can not be null!", listener);
            return;
        }

        if (CommonUtil.isBlank(content)) {
            logRequestFailure("shareWord fail, content can not be null!", listener);
            return;
        }

        JSONObject params = new JSONObject();
        try{
            params.put("ifSystem", ifSystem? 1:0);
            if(shareWayList != null && shareWayList.size() > 0){
                params.put("shareWayList", shareWayList);
            }

            params.put("content", content);
        }catch (JSONException e){
            ReunionLog.printStackTrace(e);
        }

        adapterFactory.adtUser().share(activity, listener, ShareType.WORD, params);
    }

    /**
     * 展示tap成就界面
     */
    @Keep
    public static void showAchievementPage(){
        // Forwarded to TapTapHelper without any SDK readiness check.
        TapTapHelper.showAchievementPage();
    }

    /**
     * 显示奖励广告
     * @param activity activity
     * @param rewardFuncId 广告功能Id
     * @param listener 广告播放回调
     * */
    @Keep
    public static void showRewardAd(Activity activity, String rewardFuncId, final GaiaShowRewardAdListener listener) {
        // Same gating and function-id resolution as loadRewardAd. An AdShowReq event is reported
        // before the ad is requested. The wrapper fills null params, reports each outcome and then
        // forwards. Skipped and closed both report AD_CLOSE, and skipped also adds isSkipped 1.
        if(AdapterHelper.getAdAdapter() == null && AdapterHelper.getGroMoreAdapter() == null){
            ReunionLog.error("showRewardAd fail, current app's config is not support function of rewardAd, please check app's config !");
            return;
        }

        if(activity == null){
            ReunionLog.error("showRewardAd fail, activity can not be null !");
            return;
        }

        if(listener == null){
            ReunionLog.error("showRewardAd fail, showRewardAdListener can not be null !");
            return;
        }

        if(CommonUtil.isBlank(rewardFuncId)){
            rewardFuncId = RewardFuncId.getDefault();
            ReunionLog.warn(String.format("rewardFuncId is null, would use default funcId : %s !", rewardFuncId));
        }

        if(CommonUtil.isBlank(AppInfoHelper.getRewardAdId(rewardFuncId))){
            ReunionLog.debug(String.format("rewardFuncId(%s) is not exists, this rewardFuncId would be used as rewardAdId !", rewardFuncId));
        }else {
            String adId = AppInfoHelper.getRewardAdId(rewardFuncId);
            ReunionLog.debug(String.format("rewardFuncId(%s) is exists, this rewardAdId is : %s !", rewardFuncId, adId));
            rewardFuncId = adId;
        }

        OrionAPI.reportCustomEvent(EventType.getEventKey("AdShowReq"), System.currentTimeMillis(), buildRewardAdParams(rewardFuncId));

        final String adId = rewardFuncId;

        GaiaShowRewardAdListener showRewardAdListener = new GaiaShowRewardAdListener() {
            @Override
            public void onAdSkipped(JSONObject params) {
                ReunionLog.i("showRewardAd skipped.");

                if(params == null){
                    params = buildRewardAdParams(adId);
                }

                try {
                    params.put("isSkipped", 1);
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }

                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_CLOSE.getAdEvent(), System.currentTimeMillis(), params);
                listener.onAdSkipped(params);
            }

            @Override
            public void onAdShow(JSONObject params) {
                ReunionLog.i("showRewardAd show.");

                if(params == null){
                    params = buildRewardAdParams(adId);
                }

                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_SHOW.getAdEvent(), System.currentTimeMillis(), params);
                listener.onAdShow(params);
            }

            @Override
            public void onAdClick(JSONObject params) {
                ReunionLog.i("showRewardAd click.");

                if(params == null){
                    params = buildRewardAdParams(adId);
                }

                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_CLICK.getAdEvent(), System.currentTimeMillis(), params);
                listener.onAdClick(params);
            }

            @Override
            public void onAdReward(GaiaAdReward reward, JSONObject params) {
                ReunionLog.i("showRewardAd reward.");

                if(params == null){
                    params = buildRewardAdParams(adId);
                }

                // Reward uses the AdReward event key, separate from the AD_REWARD_COMPLETE event
                // sent by onAdComplete.
                OrionAPI.reportCustomEvent(EventType.getEventKey("AdReward"), System.currentTimeMillis(), params);
                listener.onAdReward(reward, params);
            }

            @Override
            public void onAdError(int code, String msg, JSONObject params) {
                ReunionLog.error(String.format("showRewardAd error, errorCode : %d, errorMsg : %s.", code, msg));

                if(params == null){
                    params = buildRewardAdParams(adId);
                }

                try {
                    params.put(EventType.getParamKey("FailReasonType"), 0);
                    params.put(EventType.getParamKey("FailReason"), String.format("errorCode : %d, errorMsg : %s", code, msg));
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }

                OrionAPI.reportCustomEvent(EventType.getEventKey("AdError"), System.currentTimeMillis(), params);
                listener.onAdError(code, msg, params);
            }

            @Override
            public void onAdComplete(JSONObject params) {
                ReunionLog.i("showRewardAd complete.");

                if(params == null){
                    params = buildRewardAdParams(adId);
                }

                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_REWARD_COMPLETE.getAdEvent(), System.currentTimeMillis(), params);
                listener.onAdComplete(params);
            }

            @Override
            public void onAdClosed(JSONObject params) {
                ReunionLog.i("showRewardAd closed.");

                if(params == null){
                    params = buildRewardAdParams(adId);
                }

                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_CLOSE.getAdEvent(), System.currentTimeMillis(), params);
                listener.onAdClosed(params);
            }
        };

        // GroMore is preferred over the generic adapter, as in loadRewardAd.
        if(AdapterHelper.getGroMoreAdapter() != null){
            AdapterHelper.getGroMoreAdapter().showRewardAd(activity, rewardFuncId, showRewardAdListener);
        }else if(AdapterHelper.getAdAdapter() != null){
            AdapterHelper.getAdAdapter().showRewardAd(activity, rewardFuncId, showRewardAdListener);
        }else {
            ReunionLog.error("showRewardAd fail, AdAdapter or GroMoreAdapter is not exists !");
        }
    }

    /**
     * 指定支付
     * @param activity 上下文
     * @param reunionPayListener 支付接口回调
     * @param cpOrderNo 订单Id
     * @param amount 支付金额
     * @param productId 商品Id
     * @param productName 商品名称
     * @param extraOne 扩展字段（自定义参数用）
     * @param extraTwo 扩展字段（自定义参数用）
     * @param extraThree 扩展字段（自定义参数用）
     * @param others 其他参数
     * @param unionName 公会名称
     * @param productDesc 商品介绍
     * @param extraInfo 额外信息
     * @param roleLevel 角色等级
     * @param cpUserId cpUserId
     * @param payType @see PayType
     * */
    @Keep
    public static void specifyPay(Activity activity, final ReunionPayListener reunionPayListener, String cpOrderNo, int amount, String productId, String productName, String extraOne, String extraTwo, String extraThree, JSONObject others, String unionName, String productDesc, String extraInfo, int roleLevel, int cpUserId, PayType payType){
        // Validation matches pay. After that the pay type must pass checkIfSupportPayType, and an
        // unsupported type goes to onError without the "pay fail, " prefix.
        if(!checkSdkReady("specifyPay")){
            return;
        }

        String errorMsg;

        if(activity == null){
            errorMsg = "activity can not be null!";
        }else if(reunionPayListener == null){
            errorMsg = "reunionPayListener can not be null!";
        }else if(CommonUtil.isBlank(cpOrderNo)){
            errorMsg = "appOrderNo can not be null!";
        }else if(amount <= 0 || amount%100 != 0){
            errorMsg = "amount(支付金额) 必须是100的倍数!";
        }else if(CommonUtil.isBlank(productId)){
            errorMsg = "productId can not be null!";
        }else if(CommonUtil.isBlank(productName)){
            errorMsg = "productName can not be null!";
        }else if(cpUserId <= 0){
            errorMsg = "cpUserId can not be less than or equal to 0!";
        }else {
            if (!checkIfSupportPayType(activity, payType.getPayType())) {
                reunionPayListener.onError("当前支付方式不支持 !");
                return;
            }

            // Same flow as pay but with the pay type fixed by the caller.
            PayHelper.createAndPayByType(activity, reunionPayListener, cpOrderNo, amount, productId, productName, extraOne, extraTwo, extraThree, others, unionName, productDesc, extraInfo, roleLevel, cpUserId, false, payType);
            return;
        }

        logPayFailure(errorMsg, reunionPayListener);
    }

    /**
     * 更新taptap平台游戏
     * @param activity
     */
    @Keep
    public static void taptapUpdateGame(@NonNull Activity activity, TapUpdateGameListener listener){
        // Not gated by checkSdkReady; either argument being null only logs.
        if(activity == null || listener == null){
            ReunionLog.error("taptapUpdateGame fail, activity or updateGameListener can not be null !");
            return;
        }

        TapTapHelper.updateTapGame(activity, listener);
    }

    /**
     * 测试手动触发崩溃
     * @param type 崩溃类型 : @see CrashType
     * */
    @Keep
    public static void testCrashReport(CrashType type){
        // A null type only logs; otherwise BuglyHelper triggers the test crash.
        if(type == null){
            ReunionLog.error("testCrashReport fail, crashType can not be null !");
            return;
        }

        BuglyHelper.testCrash(type);
    }

    /**
     * Shared gate for most public methods: it logs a refusal naming the operation and returns the
     * current init flag, so callers just return when it is false.
     */
    public static boolean checkSdkReady(String operation) {
        if (!sdkInited) {
            ReunionLog.error(String.format("%s operate fail, SDK has not init, please init Gaia-SDK first.", operation));
        }

        return sdkInited;
    }

    @Keep
    public static void unsetSuperProperties(String propertyKey){
        if(!checkSdkReady("unsetSuperProperties")){
            return;
        }
        // Removes one key from Orion's game properties.
        OrionAPI.unsetGameProperties(propertyKey);
    }

    @Keep
    public static void updateSuperProperties(JSONObject propertyData){
        // Merges into the existing properties key by key, with new values winning; for example
        // {a:1,b:2} plus {b:3,c:4} gives {a:1,b:3,c:4}. With no existing set, the given object is
        // stored as is.
        if(!checkSdkReady("setSuperProperties")){
            return;
        }

        if(propertyData == null){
            ReunionLog.error("updateSuperProperties fail! updateProperties can not be null.");
            return;
        }

        try {
            JSONObject params = OrionAPI.getGameProperties();
            if(params == null){
                OrionAPI.setGameProperties(propertyData);
                return;
            }

            Iterator<String> propertyKeys = propertyData.keys();
            while (propertyKeys.hasNext()) {
                String key = propertyKeys.next();
                params.put(key, propertyData.opt(key));
            }

            OrionAPI.setGameProperties(params);
        }catch (JSONException e){
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * 手动提交实名制信息
     * @param activity 上下文
     * @param listener 实名制结果
     * */
    @Deprecated
    @Keep
    public static void verifyIdentity(Activity activity, ReunionVerifyIdentityListener listener) {
        // Deprecated form that uses the SELECT start way and no user id or callback info.
        verifyIdentity(activity, listener, RealNameStartWay.SELECT, null, null);
    }

    /**
     * 手动提交实名制信息
     * @param activity 上下文
     * @param listener 实名制结果
     * @param way 启动实名制的方式, @see RealNameStartWay
     * @param userId 游戏用户Id
     * @param callbackInfo 回调参数
     * */
    @Keep
    public static void verifyIdentity(Activity activity, ReunionVerifyIdentityListener listener, RealNameStartWay way, String userId, String callbackInfo) {
        // Argument errors are only logged; RealNameVerifyHelper handles the rest.
        String errorMsg;

        if (!checkSdkReady("verifyIdentity")) {
            return;
        }

        if(activity == null){
            errorMsg = "verifyIdentity fail, activity can not be  null!";
        }else if(listener == null){
            errorMsg = "verifyIdentity fail, reunionVerifyIdentityListener can not be null!";
        }else if(way == null){
            errorMsg = "verifyIdentity fail, realNameStartWay can not be null!";
        }else {
            RealNameVerifyHelper.verifyRealName(activity, listener, way, userId, callbackInfo);
            return;
        }

        ReunionLog.error(errorMsg);
    }

    /**
     * Default reward-ad params used when an ad callback gives none: adType AWARD, an adChannel
     * value that depends only on whether a GroMore adapter exists, and the resolved ad id.
     */
    private static JSONObject buildRewardAdParams(String adId){
        JSONObject params = new JSONObject();

        try {
            params.put("adType", "AWARD");
            params.put("adChannel", AdapterHelper.getGroMoreAdapter() != null?40002:10001);
            params.put("adUnitId", adId);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        return params;
    }

    /**
     * A null listener is replaced by a log-only one, so every check below can report through it.
     * After the checks, the same role data goes first to the adapter and then to OrionHelper,
     * which also gets the duration params.
     */
    private static void reportGameRoleEvent(Activity activity, ReunionGameRoleListener reunionGameRoleListener, RoleEvent roleEvent, String gameRoleId, String gameRoleName, int gameRoleLevel, String extraOne, String extraTwo, String extraThree, long roleEventTime, long roleRegTime, int gameRoleGender, JSONObject durationParams){
        if(!checkSdkReady("reportGameRoleInfo")){
            return;
        }

        ReunionGameRoleListener listener = reunionGameRoleListener == null ? createGameRoleLogListener("reportGameRoleInfo") : reunionGameRoleListener;

        if (activity == null) {
            logGameRoleFailure("activity is null!", listener);
            return;
        }

        if (roleEvent == null) {
            logGameRoleFailure("roleEvent is null!", listener);
            return;
        }

        if (CommonUtil.isBlank(gameRoleId)) {
            logGameRoleFailure("roleId is null!", listener);
            return;
        }

        if (CommonUtil.isBlank(gameRoleName)) {
            logGameRoleFailure("roleName is null!", listener);
            return;
        }

        // A role event time of 0 or less is refused for every role event, not only create-role.
        if (0 >= roleEventTime) {
            logGameRoleFailure("roleEventTime can not be less than or equal to 0, when report a event of createRole!", listener);
            return;
        }

        adapterFactory.adtUser().reportGameRoleInfo(activity, listener, roleEvent, gameRoleId, gameRoleName, gameRoleLevel, extraOne, extraTwo, extraThree, roleEventTime, roleRegTime, gameRoleGender);
        OrionHelper.reportRoleEvent(roleEvent, gameRoleId, gameRoleName, gameRoleLevel, extraOne, extraTwo, extraThree, roleEventTime, roleRegTime, gameRoleGender, durationParams);
    }

    /**
     * The channel init listener is built before the channel's activity init, so the channel can
     * fetch it through getChannelInitListener during that call. Without
     * channelSdkInitListenEnabled, ad init starts right away instead of waiting for the channel.
     */
    private static void onChannelInitReady(Activity activity){
        initChannelInitListener(activity);
        adapterFactory.adtActivity().onActivityInit(activity);//渠道初始化

        ReunionLog.i(String.format("mChannelSdkInitListenEnabled : %b", channelSdkInitListenEnabled));
        if(!channelSdkInitListenEnabled){
            initAdSdk(activity);
        }
    }

    /**
     * When hasMedia is true and the media supports INFULL_SUCCESS, the report waits for
     * AdEventHelper's callback, which sets refuseMedia and mediaCallbackAmount. For amount 600, an
     * accepted reply with mediaAmount 300 gives 300, and a refusal gives 600. Otherwise the report
     * goes out at once with refuseMedia 0 when hasMedia is true and 1 when false.
     */
    private static void reportInfullSuccessEvent(String cpOrderNo, long eventTime, String productId, String productName, int productType, int payType, int gift, int amount, JSONObject others, boolean hasMedia){
        try {
            if (hasMedia) {
                int mediaId = getAdMediaId();
                if (ReunionAdHelper.isAdEventSupported(mediaId, AdConstant.AdEvent.INFULL_SUCCESS)) {
                    MediaCallback mediaCallback = new MediaCallback() {
                        @Override
                        public void onCallback(boolean accepted, int mediaAmount, JSONObject params) {
                            try {
                                others.put("refuseMedia", accepted ? 0 : 1);
                                int mediaCallbackAmount = accepted ? mediaAmount : amount;
                                others.put("mediaCallbackAmount", mediaCallbackAmount);
                            } catch (JSONException e) {
                                ReunionLog.printStackTrace(e);
                            }

                            OrionAPI.reportInfullSuccessEvent(cpOrderNo, eventTime, productId, productName, productType, payType, gift, amount, others);
                        }
                    };

                    JSONObject eventParams = new JSONObject();
                    eventParams.put("amount", amount);
                    AdEventHelper.reportAdEvent(mediaCallback, AdConstant.AdEvent.INFULL_SUCCESS, eventParams);
                    return;
                }
            }

            others.put("refuseMedia", hasMedia? 0:1);
            OrionAPI.reportInfullSuccessEvent(cpOrderNo, eventTime, productId, productName, productType, payType, gift, amount, others);
        }catch (JSONException e){
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * Listener used when the caller gives none: both outcomes are only logged at debug level,
     * tagged with the calling method's name.
     */
    private static ReunionGameRoleListener createGameRoleLogListener(final String methodName){
        return new ReunionGameRoleListener() {
            @Override
            public void onSuccess() {
                ReunionLog.debug(String.format("report event of ReunionGameRole sucess, event： %s", methodName));
            }

            @Override
            public void onFailed(String msg) {
                ReunionLog.debug(String.format("report event of ReunionGameRole fail, event： %s, errorMsg : %s", methodName, msg));
            }
        };
    }
}
