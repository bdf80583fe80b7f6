/*
 * Static public API that checks arguments and hands off to helpers for web views, APK installs,
 * permissions, game exit and adapter functions. Bad input is only logged, and no listener is
 * called back. installAppByUrl, installAppByApkPath, exitGame and callFunction also return early
 * when ReunionSDK.checkSdkReady fails. exitGame and callFunction end at the user adapter taken
 * from ReunionSDK.getAdapterFactory().
 */
package com.lanrelor.reunion;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.helper.ApkInstallHelper;
import com.lanrelor.reunion.core.helper.PayHelper;
import com.lanrelor.reunion.core.helper.PermissionHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ReqPermissionListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionWebViewListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import webview.WebViewHelper;

import org.json.JSONObject;

public class GaiaCommon {
    /**
     * 开启WebView
     *
     * @param customUrl     地址
     * @param listener      点击事件
     * @param clickBgColor  点击区域背景色
     * @param paramJson     custom参数
     * @param hasTitleNav   是否包含左上角title
     */
    @Keep
    public static void openWebView(Activity context, String customUrl, ReunionWebViewListener listener, int clickBgColor, JSONObject paramJson, boolean hasTitleNav) {
        if (context == null) {
            ReunionLog.error("openWebView fail, activity is null!");
            return;
        }

        // Only the URL is checked with CommonUtil.isBlank; the listener, paramJson and colour are
        // passed on without checks.
        if (CommonUtil.isBlank(customUrl)) {
            ReunionLog.error("openWebView fail, customUrl is null!");
            return;
        }

        WebViewHelper.openWebView(context, customUrl, listener,
                clickBgColor, paramJson, hasTitleNav);
    }

    /**
     * 安装App
     *
     * @param activity   activity
     * @param apkUrl     apk下载地址
     * @param reListener 监听
     */
    @Keep
    public static void installAppByUrl(Activity activity, String apkUrl, ReunionListener reListener) {

        if (!ReunionSDK.checkSdkReady("GaiaCommon.installAppByUrl")) {
            return;
        }

        // All three are required; any missing one ends the call with one shared log line and no
        // callback.
        if (activity == null || CommonUtil.isBlank(apkUrl) || reListener == null) {
            ReunionLog.error("openUpdateInAppOrStore fail, params error, activity、 apkUrl or installListener can not be null !");
            return;
        }

        ApkInstallHelper.installApp(activity, apkUrl, reListener);
    }

    /**
     * 安装App
     *
     * @param activity     activity
     * @param apkCachePath apk缓存路径
     * @param reListener   监听
     */
    @Keep
    public static void installAppByApkPath(Activity activity, String apkCachePath, ReunionListener reListener) {

        if (!ReunionSDK.checkSdkReady("GaiaCommon.installAppByApkPath")) {
            return;
        }

        if (activity == null || CommonUtil.isBlank(apkCachePath) || reListener == null) {
            ReunionLog.error("openUpdateInAppOrStore fail, params error, activity、 apkCachePath or installListener can not be null !");
            return;
        }

        ApkInstallHelper.installApkByPath(activity, apkCachePath, reListener);
    }

    /**
     * 检查权限
     *
     * @param context  上下文
     * @param permName 要获取的权限
     * @return 权限检查结果，参数错误时返回-1
     */
    @Keep
    public static int checkAccessPermission(Context context, String permName) {
        // -1 means bad input; any other value comes straight from
        // PermissionHelper.checkPermission.
        if (context == null || CommonUtil.isBlank(permName)) {
            ReunionLog.error("checkPermission fail, params error, please check input params !");
            return -1;
        }

        return PermissionHelper.checkPermission(context, permName);
    }

    /**
     * 检查权限
     *
     * @param context  上下文
     * @param permName 要获取的权限列表
     * @return 权限结果列表，参数错误时返回{-1}
     */
    @Keep
    public static int[] checkAccessPermissions(Context context, String[] permName) {
        if (context == null || permName == null || permName.length == 0) {
            ReunionLog.error("checkPermissions fail, params error, please check input params !");
            // A single-element {-1} is returned whatever the input length, so on bad input the
            // result's length does not match the requested list.
            return new int[]{-1};
        }

        return PermissionHelper.checkPermissions(context, permName);
    }

    /**
     * 申请权限
     *
     * @param activity
     * @param permissions
     * @param listener
     */
    @Keep
    public static void requestPermissionList(Activity activity, String[] permissions, ReqPermissionListener listener) {
        // listener is not checked and may be passed on as null.
        if (activity == null || permissions == null || permissions.length == 0) {
            ReunionLog.error("requestPermissions fail, params error, please check input params !");
            return;
        }

        PermissionHelper.requestPermissions(activity, permissions, listener);
    }

    /**
     * 打开权限设置页
     *
     * @param context 上下文
     */
    @Keep
    public static void startPermissionSettings(Context context) {
        if (context == null) {
            ReunionLog.error("startPermissionSettings fail, params error, please check input params !");
            return;
        }

        PermissionHelper.startPermissionSettings(context);
    }

    /**
     * 退出游戏
     *
     * @param activity
     * @param reunionExitGameListener
     */
    @Keep
    public static void exitGame(Activity activity, ReunionExitGameListener reunionExitGameListener) {
        if (!ReunionSDK.checkSdkReady("exitGame")) {
            return;
        }

        // Activity and listener are checked separately so the log names the one that is missing.
        if (activity == null) {
            ReunionLog.error("exitGame fail, activity is null!");
            return;
        }

        if (reunionExitGameListener == null) {
            ReunionLog.error("exitGame fail, exitGameListener is null!");
            return;
        }

        ReunionSDK.getAdapterFactory().adtUser().exitGame(activity, reunionExitGameListener);
    }

    /**
     * 唤起某个函数
     *
     * @param context
     * @param funcType ReunionSdk.FuncType
     */
    @Keep
    public static void callFunction(Activity context, FuncType funcType) {
        // funcType must not be null, because its ordinal is read to build this label before any
        // other check.
        if (!ReunionSDK.checkSdkReady(String.format("callFunction(%d)", funcType.ordinal()))) {
            return;
        }

        if (context == null) {
            ReunionLog.error("callFunction fail, activity can not be null!");
            return;
        }

        // Support depends on enum order: any constant declared at or after REGISTER_ACCOUNT is
        // rejected, so reordering FuncType changes which calls pass.
        if (funcType.ordinal() >= FuncType.REGISTER_ACCOUNT.ordinal()) {
            ReunionLog.error(String.format("callFunction fail, funcType is not support, ordinal : %d !", funcType.ordinal()));
            return;
        }

        // Constants from the first up to DEL_ACCOUNT also need a logged-in user. For example, if
        // DEL_ACCOUNT had ordinal 3 and REGISTER_ACCOUNT ordinal 7, ordinals 0 to 3 would need
        // login, 4 to 6 would not, and 7 and above would fail.
        if (funcType.ordinal() <= FuncType.DEL_ACCOUNT.ordinal() &&
                !UserAuthHelper.checkLogin()) {
            ReunionLog.error(String.format("callFunction fail, user has not login, please login first, ordinal : %d !",
                    funcType.ordinal()));
            return;
        }

        // Cancelling the ID check also lifts the payment amount limit through PayHelper, before
        // the adapter is called.
        if (FuncType.CANCEL_VERIFY_ID_CHECK == funcType) {
            PayHelper.cancelAmountLimit();
        }

        ReunionSDK.getAdapterFactory().adtUser().callFunction(context, funcType);
    }
}
