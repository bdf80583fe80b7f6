/*
 * Holds the app's configuration in static fields and serves it to the rest of the SDK. initAppInfo
 * parses the local AppInfo JSON, then adds the app label, the SHA-1 of the signing certificate and
 * a cleared download temp folder taken from the Context. Until that runs, the getters return empty
 * strings, zero or null. initServerAppConfig and refreshAppPckConfig later send network requests
 * keyed by the apc id and merge the replies into the same AppInfo object, so initAppInfo has to
 * run first. Values set from outside (the orientation override, preload reward ad ids, login and
 * custom settings) are kept beside it and combined in the getters.
 */
package com.lanrelor.reunion.core.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import callback.RequestCallback;
import com.lanrelor.reunion.core.bean.AppInfoCustom;
import com.lanrelor.reunion.core.bean.AppInfoLoginCustom;
import com.lanrelor.reunion.core.listener.CommonListener;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import app.message.ApcMessage;
import app.message.ApcQueryMessage;
import model.AppInfo;
import network.LoginRequest;
import network.NetworkRequester;
import network.RequestResult;
import result.PckConfigResult;
import result.ServerAppConfig;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: APP相关信息帮助类
 */
public class AppInfoHelper {

    /**
     * Single shared config object; initAppInfo and updateAppInfo replace it whole, while the
     * server callbacks and updatePrivacyInfo change it in place.
     */
    private static AppInfo appInfo;

    /**
     * Becomes true after the first successful server config request and is never reset in this
     * class, so a successful request happens at most once.
     */
    private static boolean serverConfigReady;

    /**
     * Set before the request is sent and cleared only on failure, so a pending request blocks
     * duplicates and a failed one can be retried.
     */
    private static boolean serverConfigLoading;

    /**
     * Computed in initAppDownloadTempPath and reused while it stays non-blank.
     */
    private static String appDownloadTempPath;

    /**
     * Orientation set from outside; 0 means unset and lets the AppInfo value through.
     */
    private static int screenOrientation;

    /**
     * Colon-separated uppercase hex SHA-1 of the first signing certificate, computed once.
     */
    private static String appSignSha1;

    private static AppInfoLoginCustom appInfoLoginCustom;

    private static AppInfoCustom appInfoCustom;

    /**
     * Private copy of the ids passed to initPreloadRewardAdIds, merged into getRewardAdIds.
     */
    private static List<String> preloadRewardAdIds;

    @Keep
    public static JSONObject getAppConfig() {
        // An empty object comes back while appInfo is unset; if a put throws, the keys already
        // added stay in the returned object.
        JSONObject jsonObject = new JSONObject();
        try {
            if (appInfo == null) {
                return jsonObject;
            }
            //协议和政策
            jsonObject.put("userAgreement", appInfo.getUserAgreement())
                    .put("privacyPolicy", appInfo.getPrivacyPolicy())
                    .put("shareSdkUrl",appInfo.getShareSdkUrl())
                    .put("childProtectUrl",appInfo.getChildProtectUrl())
                    .put("personalInfoUrl",appInfo.getPersonalInfoUrl())
                    .put("accountDeleteUrl",appInfo.getAccountDeleteUrl());
            return jsonObject;
        } catch (JSONException e) {
            ReunionLog.error("getAppConfig(privacyInfo) fail !");
            ReunionLog.printStackTrace(e);
            return jsonObject;
        }
    }

    @Keep
    public static AppInfoCustom getAppInfoCustom() {
        return appInfoCustom;
    }

    @Keep
    public static AppInfoLoginCustom getAppInfoLoginCustom() {
        return appInfoLoginCustom;
    }

    @Keep
    public static String getBuglyAppId() {
        return appInfo != null ? appInfo.getBuglyAppId() : "";
    }

    @Keep
    public static String getAppName() {
        return appInfo != null ? appInfo.getAppName() : "";
    }

    @Keep
    public static String getAppVersion() {
        return appInfo != null ? appInfo.getAppVersion() : "";
    }

    @Keep
    public static String getPackageName() {
        return appInfo != null ? appInfo.getPackageName() : "";
    }

    @Keep
    public static int getCompanyId() {
        return appInfo != null ? appInfo.getCompanyId() : 0;
    }

    /**
     * 0 means "not set" in both sources, so an override of 0 cannot force a value; after
     * setScreenOrientation(2) this returns 2 even if applyServerAppConfig stored another
     * orientation.
     */
    @Keep
    public static int getScreenOrientation() {
        //外部配置优先级高于服务器配置
        if (screenOrientation != 0) {
            return screenOrientation;
        } else if (appInfo != null) {
            return appInfo.getScreenOrientation();
        }
        return 0;
    }

    @Keep
    public static int getChannelId() {
        return appInfo != null ? appInfo.getChannelId() : 0;
    }

    @Keep
    public static int getCpChannelId() {
        return appInfo != null ? appInfo.getCpChannelId() : 0;
    }

    @Keep
    public static JSONObject getChannelParams() {
        // Unlike the other getters, this returns null rather than an empty value before
        // initAppInfo.
        return appInfo != null ? appInfo.getChannelParams() : null;
    }

    /**
     * Rebuilds the folder when the path was never set or the folder is gone;
     * initAppDownloadTempPath also empties the folder, so each rebuild starts clean.
     */
    public static String getAppDownloadTempPath(Context context) {
        // 可能由于某些情况导致temp文件夹被删除
        if (CommonUtil.isBlank(appDownloadTempPath) || !new File(appDownloadTempPath).exists()) {
            ReunionLog.warn(String.format("appDownloadTempPath(%s) not exists, would be create !", appDownloadTempPath));
            initAppDownloadTempPath(context);
        }
        return appDownloadTempPath;
    }

    public static void setScreenOrientation(int screenOrientation) {
        AppInfoHelper.screenOrientation = screenOrientation;
    }

    /**
     * Re-queries the package config by apc id and merges it through updatePckConfig. The
     * listener's onFinish fires on both success and failure, so callers cannot tell which happened
     * and must read appInfo afterwards; when appInfo is null, nothing is called back at all.
     */
    public static void refreshAppPckConfig(CommonListener listener) {
        if (appInfo == null) {
            ReunionLog.error("refreshAppPckConfig fail, sAppInfo is null !");
            return;
        }
        LoginRequest loginRequest = new LoginRequest();
        ApcQueryMessage apcQueryMessage = new ApcQueryMessage(appInfo.getApcId());
        loginRequest.setMessage(apcQueryMessage);
        NetworkRequester.send(loginRequest, new RequestCallback() {
            @Override
            public void onSuccess(RequestResult requestResult) {
                // The cast relies on NetworkRequester delivering a PckConfigResult for an
                // ApcQueryMessage request.
                PckConfigResult pckConfigResult = (PckConfigResult) requestResult;
                appInfo.updatePckConfig(pckConfigResult.getPckConfig());
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int ret, String msg) {
                ReunionLog.error(String.format("refreshAppPckConfig fail. ret:%s, msg:%s", ret, msg));
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * Fetches the server app config once. A caller arriving after success gets onFinish(true) at
     * once; a caller arriving while a request is pending gets onFinish(false) at once instead of
     * waiting for that request's result.
     */
    public static void initServerAppConfig(FlagListener listener) {
        // 已完成或正在请求时不再重复请求
        if (serverConfigReady || serverConfigLoading) {
            if (listener == null) {
                return;
            }
            if (serverConfigReady) {
                listener.onFinish(true);
            } else {
                listener.onFinish(false);
            }
            return;
        }
        // Marked before sending so that a second call during the request hits the guard above.
        serverConfigLoading = true;

        if (appInfo == null) {
            ReunionLog.error("initServerAppConfig fail, local appPckConfig is null!");
            // Nothing was sent, so a later call may send the request.
            serverConfigLoading = false;
            return;
        }
        LoginRequest loginRequest = new LoginRequest();
        ApcMessage apcMessage = new ApcMessage(appInfo.getApcId());
        loginRequest.setMessage(apcMessage);
        NetworkRequester.send(loginRequest, new RequestCallback() {
            @Override
            public void onSuccess(RequestResult requestResult) {
                // serverConfigLoading is left true here; the guard above tests serverConfigReady
                // first, so later callers still get true.
                serverConfigReady = true;

                ReunionLog.debug("initServerAppConfig onSuccess.");
                ServerAppConfig serverAppConfig = (ServerAppConfig) requestResult;
                applyServerAppConfig(serverAppConfig);
                if (listener != null) {
                    listener.onFinish(true);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int ret, String msg) {
                // Clearing only the loading flag lets the next call send the request again.
                serverConfigLoading = false;

                ReunionLog.error(String.format("initServerAppConfig fail. ret:%s, msg:%s", ret, msg));
                if (listener != null) {
                    listener.onFinish(false);
                }
            }
        });
    }

    /**
     * Copies the ids into a fresh list, so later changes to the caller's list are not seen here.
     */
    public static void initPreloadRewardAdIds(ArrayList<String> preloadRewardAdIds) {
        AppInfoHelper.preloadRewardAdIds = new ArrayList<>();
        AppInfoHelper.preloadRewardAdIds.addAll(preloadRewardAdIds);
        ReunionLog.i(String.format("initPreloadRewardAdIds finish, the size of mPreloadRewardAdIds is : %d", AppInfoHelper.preloadRewardAdIds.size()));
    }

    public static void initAppInfoLoginCustom(List<Integer> orderList, int autoLoginType) {
        appInfoLoginCustom = new AppInfoLoginCustom(orderList, autoLoginType);
    }

    public static void initAppInfoCustom(List<Integer> configOrderList, int openIdForExtraInfo, int openIdForChannel) {
        appInfoCustom = new AppInfoCustom(configOrderList, openIdForExtraInfo, openIdForChannel);
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * appInfoJson goes through its string form into AppInfo.fromJson. With a null context the
     * label and signature steps are skipped, and the temp folder step only logs an error. Because
     * the temp folder is emptied here, leftover downloads from an earlier run are removed at
     * start.
     */
    public static AppInfo initAppInfo(Context context, JSONObject appInfoJson) {
        appInfo = AppInfo.fromJson(appInfoJson.toString());
        if (context != null) {
            initAppName(context);
            initAppSignSha1(context);
        }
        initAppDownloadTempPath(context);
        return appInfo;
    }

    /**
     * Replaces the whole AppInfo, so the app name, server config and privacy URLs set on the
     * previous object are lost unless the JSON holds them.
     */
    public static AppInfo updateAppInfo(JSONObject appInfoJson) {
        // 更新appInfo
        appInfo = AppInfo.fromJson(appInfoJson.toString());
        return appInfo;
    }

    public static String getAppSignSha1() {
        return appSignSha1;
    }

    /**
     * Keys missing from appConfig become empty strings through optString and overwrite the stored
     * URLs; accountDeleteUrl is not touched here.
     */
    @Keep
    public static void updatePrivacyInfo(String appConfig) {
        if (appInfo == null) {
            ReunionLog.error("updatePrivacyInfo fail, sAppInfo is null!");
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(appConfig);
            appInfo.setUserAgreement(jsonObject.optString("userAgreement"));
            appInfo.setPrivacyPolicy(jsonObject.optString("privacyPolicy"));
            appInfo.setShareSdkUrl(jsonObject.optString("shareSdkUrl"));
            appInfo.setChildProtectUrl(jsonObject.optString("childProtectUrl"));
            appInfo.setPersonalInfoUrl(jsonObject.optString("personalInfoUrl"));
        } catch (JSONException e) {
            ReunionLog.error("updatePrivacyInfo fail !");
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * On Android N and newer the folder is the internal files dir plus /gaia/download/temp; below
     * N it is the root of the external files dir. The path is computed only while blank. The
     * folder is then created if needed and its direct children are deleted. File.delete fails on
     * non-empty subfolders, and those results are only logged.
     */
    private static void initAppDownloadTempPath(Context context) {
        if (context == null) {
            ReunionLog.error("initAppDownloadTempPath fail, context can not be null !");
            return;
        }

        if (CommonUtil.isBlank(appDownloadTempPath)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                appDownloadTempPath = context.getFilesDir() + "/gaia/download/temp";
            } else {
                appDownloadTempPath = context.getExternalFilesDir(null) + "";
            }
            ReunionLog.i(String.format("initAppDownloadTempPath finish : %s", appDownloadTempPath));
        }

        File tempFile = new File(appDownloadTempPath);
        if (!tempFile.exists()) {
            boolean mkdirs = tempFile.mkdirs();
            ReunionLog.i(String.format("AppDownloadTempPath(%s) mkdirs result : %b", appDownloadTempPath, mkdirs));
        }
        // 删除该目录下所有的文件
        File[] listFiles = tempFile.listFiles();
        if (listFiles != null && tempFile.listFiles().length != 0) {
            ReunionLog.i(String.format("AppDownloadTempPath(%s)'s listFiles has exists, size : %d", appDownloadTempPath, listFiles.length));
            for (File downloadTempFile : listFiles) {
                String filePath = downloadTempFile.getPath();
                ReunionLog.i(String.format("downloadTempFile(%s) would be delete .", filePath));
                boolean delete = downloadTempFile.delete();
                ReunionLog.i(String.format("downloadTempFile(%s) delete result : %b .", filePath, delete));
            }
        }
    }

    /**
     * Reads the label the package manager shows for this app and stores it on appInfo; any
     * Throwable is logged and the name from the JSON stays.
     */
    private static void initAppName(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            PackageManager packageManager = context.getPackageManager();
            String appName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
            appInfo.setAppName(appName);
        } catch (Throwable e) {
            ReunionLog.error(String.format("init appName fail, errMsg : %s", e.toString()));
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * Hashes the first signing certificate with SHA-1, giving 20 bytes written as two uppercase
     * hex digits each, joined by colons, like "0A:FF:…". This runs only while no value is cached.
     */
    private static void initAppSignSha1(Context context) {
        if (TextUtils.isEmpty(appSignSha1) && context != null) {
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                byte[] cert = info.signatures[0].toByteArray();
                MessageDigest md = MessageDigest.getInstance("SHA1");
                byte[] publicKey = md.digest(cert);
                StringBuilder appendSha1 = new StringBuilder();
                for (int i = 0; i < publicKey.length; i++) {
                    // Masking with 0xFF maps negative bytes into 0..255 before toHexString, so
                    // byte 0xFF becomes "ff" rather than "ffffffff".
                    String str = Integer.toHexString(publicKey[i] & 0xFF).toUpperCase(Locale.US);
                    if (i != 0) {
                        appendSha1.append(":");
                    }
                    // Pads single-digit values: 0x0A gives "a", then "A", and ends up as "0A".
                    if (1 == str.length()) {
                        appendSha1.append("0");
                    }
                    appendSha1.append(str);
                }
                appSignSha1 = appendSha1.toString();
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                ReunionLog.printStackTrace(e);
            }
        }
    }

    /**
     * Merges server values into the existing appInfo. Ad configs, support URL, account delete URL
     * and orientation are overwritten even when empty. appKey is filled only if none is set
     * locally, and newestPckAddress only when the server sends one. Privacy version data goes to
     * PrivacyVersionHelper.
     */
    private static void applyServerAppConfig(ServerAppConfig serverAppConfig) {
        if (serverAppConfig == null) {
            return;
        }
        appInfo.setFuncAdConfigs(serverAppConfig.getFuncAdConfigs());
        if (CommonUtil.isBlank(appInfo.getAppKey()) && CommonUtil.isNotBlank(serverAppConfig.getAppKey())) {
            appInfo.setAppKey(serverAppConfig.getAppKey());
        }
        appInfo.setSupportUrl(serverAppConfig.getSupportUrl());
        appInfo.setAccountDeleteUrl(serverAppConfig.getAccountDeleteUrl());
        appInfo.setScreenOrientation(serverAppConfig.getOrientation());
        if (CommonUtil.isNotBlank(serverAppConfig.getNewestPckAddress())) {
            appInfo.setNewestPckAddress(serverAppConfig.getNewestPckAddress());
        }
        PrivacyVersionHelper.updateLatestPrivacyVersion(
                serverAppConfig.getLatestVersion(),
                serverAppConfig.getUserAgreement(),
                serverAppConfig.getPrivacyPolicy(),
                serverAppConfig.getShareSdkUrl(),
                serverAppConfig.getChildProtectUrl(),
                serverAppConfig.getPersonalInfoUrl());
    }

    /**
     * Returns the union of the ad ids mapped in funcAdConfigs and the preload ids, deduplicated
     * through a HashSet, so order is not kept. For example, configs {a:x, b:x} plus preload [x, y]
     * give x and y once each. Expects appInfo to be set.
     */
    public static List<String> getRewardAdIds() {
        Set<String> rewardAdIdSet = new HashSet<>();
        if (appInfo.getFuncAdConfigs() != null && appInfo.getFuncAdConfigs().size() != 0) {
            rewardAdIdSet.addAll(appInfo.getFuncAdConfigs().values());
        } else {
            ReunionLog.warn("getRewardAdIds, funcAdConfigs is not exists !");
        }
        if (preloadRewardAdIds != null && preloadRewardAdIds.size() > 0) {
            rewardAdIdSet.addAll(preloadRewardAdIds);
            ReunionLog.debug(String.format("mPreloadRewardAdIds's size is : %d", preloadRewardAdIds.size()));
        }
        ReunionLog.debug(String.format("rewardAdIdSet's size is : %d", rewardAdIdSet.size()));
        List<String> rewardList = new ArrayList<>();
        rewardList.addAll(rewardAdIdSet);
        return rewardList;
    }

    /**
     * Looks up the ad id for one button id; returns null and logs when the id is blank, no configs
     * exist or the id is unknown.
     */
    public static String getRewardAdId(String adButtonId) {
        if (CommonUtil.isBlank(adButtonId)) {
            ReunionLog.error("getRewardAdId fail, funcId can not be null !");
        } else if (appInfo.getFuncAdConfigs() == null|| appInfo.getFuncAdConfigs().size() == 0) {
            ReunionLog.error("getRewardAdId fail, funcAdConfigs is not exists !");
        } else if (appInfo.getFuncAdConfigs().containsKey(adButtonId)) {
            return appInfo.getFuncAdConfigs().get(adButtonId);
        } else {
            ReunionLog.error(String.format("getRewardAdId fail, this funcAdConfig is not exists, funcId : %s !", adButtonId));
        }
        return null;
    }
}
