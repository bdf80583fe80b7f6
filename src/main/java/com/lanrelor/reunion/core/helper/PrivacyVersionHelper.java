/*
 * Tracks two privacy policy versions in preferences: the one the user accepted (current) and the
 * newest known (latest). The static block loads both the first time the class is used, and seeds
 * latest from the app info when both are blank. checkLatestPrivacyVersion asks the server at most
 * until one update has been applied; updateLatestPrivacyVersion stores a new latest version with
 * its document links; acceptLatestPrivacyVersion copies latest into current.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import app.message.ApcMessage;
import app.support.ReunionPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import callback.RequestCallback;

import network.LoginRequest;
import network.NetworkRequester;
import network.RequestResult;

import response.PrivacyVersionResult;

/**
 * 隐私政策版本信息管理辅助类
 */
public class PrivacyVersionHelper {

    private static String currentPrivacyVersion;
    private static String latestPrivacyVersion;
    /**
     * Set once a non-blank latest version has been applied; after that, checks and updates are
     * skipped for as long as the process lives.
     */
    private static boolean latestVersionUpdated;

    static {
        loadPrivacyState();
    }

    public static void checkLatestPrivacyVersion() {
        if (latestVersionUpdated) {
            ReunionLog.debug("checkLatestPrivacyVersion cancel, latestPrivacyVersion has update !");
            return;
        }

        LoginRequest loginRequest = new LoginRequest();
        ApcMessage apcMessage = new ApcMessage(AppInfoHelper.getAppInfo().getApcId());
        loginRequest.setMessage(apcMessage);
        NetworkRequester.send(loginRequest, new RequestCallback() {
            @Override
            public void onSuccess(RequestResult requestResult) {
                ReunionLog.debug("checkLatestPrivacyVersion success.");
                PrivacyVersionResult privacyVersionResult = (PrivacyVersionResult) requestResult;
                updateLatestPrivacyVersion(privacyVersionResult.getLatestVersion(), privacyVersionResult.getUserAgreement(), privacyVersionResult.getPrivacyPolicy(),
                        privacyVersionResult.getShareSdkUrl(), privacyVersionResult.getChildProtectUrl(), privacyVersionResult.getPersonalInfoUrl());
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                ReunionLog.error(String.format("checkLatestPrivacyVersion fail, ret : %d, msg : %s", retCode, retMsg));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Also callable directly; the first non-blank version wins for the rest of the process, and
     * when it equals the stored one the saved links are left unchanged.
     */
    public static void updateLatestPrivacyVersion(String latestVersion, String userAgreement, String privacyPolicy, String shareSdkUrl, String childProtectUrl, String personalInfoUrl) {
        if (latestVersionUpdated) {
            ReunionLog.debug("updateLatestPrivacyVersion cancel, latestPrivacyVersion has update !");
            return;
        }

        if (CommonUtil.isBlank(latestVersion)) {
            ReunionLog.error(String.format("updateLatestPrivacyVersion fail, latestPrivacyVersion is null !"));
            return;
        }

        // Set before the equality check, so a matching version also stops further updates.
        latestVersionUpdated = true;
        if (latestPrivacyVersion.equals(latestVersion)) {
            ReunionLog.debug("updateLatestPrivacyVersion, latestPrivacyVersion is latest!");
            return;
        }
        latestPrivacyVersion = latestVersion;
        ReunionPrefs.putValue("latestPrivacyVersion", latestPrivacyVersion);
        try {
            JSONObject privacyInfo = new JSONObject();
            privacyInfo.put("userAgreement", userAgreement);
            privacyInfo.put("privacyPolicy", privacyPolicy);
            privacyInfo.put("shareSdkUrl", shareSdkUrl);
            privacyInfo.put("childProtectUrl", childProtectUrl);
            privacyInfo.put("personalInfoUrl", personalInfoUrl);
            // The links go to preferences and to AppInfoHelper as the same JSON text.
            ReunionPrefs.putValue("privacyInfo", privacyInfo.toString());
            AppInfoHelper.updatePrivacyInfo(privacyInfo.toString());
        } catch (JSONException ex) {
            ReunionLog.error("refreshPrivacyInfo fail !");
            ReunionLog.printStackTrace(ex);
        }
    }

    public static boolean hasPrivacyVersionChanged() {
        // False while the user has never accepted a version; e.g. current "1.0" and latest "1.1"
        // gives true, while a blank current gives false.
        return CommonUtil.isNotBlank(currentPrivacyVersion) && !currentPrivacyVersion.equals(latestPrivacyVersion);
    }

    public static boolean isCurrentLatest() {
        return latestPrivacyVersion.equals(currentPrivacyVersion);
    }

    private static void loadPrivacyState() {
        currentPrivacyVersion = ReunionPrefs.getString("currentPrivacyVersion");
        latestPrivacyVersion = ReunionPrefs.getString("latestPrivacyVersion");
        // Only when neither version is stored does the app info's version become latest; current
        // stays blank, so hasPrivacyVersionChanged is false until the user accepts.
        if (CommonUtil.isAllBlank(currentPrivacyVersion, latestPrivacyVersion)) {
            latestPrivacyVersion = AppInfoHelper.getAppInfo().getLatestPrivacyVersion();
            ReunionPrefs.putValue("latestPrivacyVersion", latestPrivacyVersion);
        }

        String privacyInfo = ReunionPrefs.getString("privacyInfo");
        // With no saved links, the whole app config is stored as privacyInfo; saved links are
        // pushed to AppInfoHelper instead.
        if (CommonUtil.isBlank(privacyInfo)) {
            ReunionPrefs.putValue("privacyInfo", AppInfoHelper.getAppConfig().toString());
        } else {
            AppInfoHelper.updatePrivacyInfo(privacyInfo);
        }
    }

    /**
     * Records acceptance of whatever latest is now, after which isCurrentLatest returns true.
     */
    public static void acceptLatestPrivacyVersion() {
        currentPrivacyVersion = latestPrivacyVersion;
        ReunionPrefs.putValue("currentPrivacyVersion", currentPrivacyVersion);
    }
}
