/*
 * Holds the logged-in user's session in memory and answers login and identity questions from it.
 * save stores a new session together with a one-shot auth flag. updateIdentityInfo and
 * updateMobile change fields on the session. Every change ends in copyUserAuthInfo, which swaps in
 * a new UserAuthInfo built from the old one's values. A session counts as valid only while it has
 * a non-empty open id and open token; otherwise the public getters fall back to 0, an empty string
 * or null.
 */
package com.lanrelor.reunion.core.helper;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.support.PublisherPrefs;

import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.ChannelType;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * record user info and check login status
 */
public class UserAuthHelper {

    private static UserAuthInfo userAuthInfo;

    /**
     * One-shot value from the last save; consumeAuthFlag returns it and resets it to 0.
     */
    private static int authFlag = 0;

    /**
     * Read-and-clear: after save(info, 2), the first call returns 2 and the next returns 0.
     */
    public static int consumeAuthFlag() {
        int curFlag = authFlag;
        resetAuthFlag();
        return curFlag;
    }

    public static void updateIdentityInfo(int adultFlag, int age) {
        if (userAuthInfo == null) {
            ReunionLog.error("updateIdentityInfo fail, userAuthInfo is null!");
            return;
        }
        // RealNameVerifyHelper treats an identityFlag other than 0 as already verified, so later
        // verification requests are answered from this session.
        userAuthInfo.setIdentityFlag(1);
        userAuthInfo.setAdultFlag(adultFlag);
        userAuthInfo.setAge(age);
        copyUserAuthInfo(userAuthInfo);
    }

    private static void copyUserAuthInfo(UserAuthInfo authInfo){
        // Copies every field into a new object. A UserAuthInfo handed out earlier by
        // getValidUserAuthInfo is no longer the stored one after an update.
        userAuthInfo = new UserAuthInfo(authInfo.getUserId(), authInfo.getOpenId(), authInfo.getOpenToken(),
                authInfo.getUserName(), authInfo.getNickName(), authInfo.getMobile(), authInfo.getIdentityFlag(),
                authInfo.getAdultFlag(), authInfo.getAge(), authInfo.getPwdFlag(), authInfo.getRegType(),
                authInfo.getLoginType(), authInfo.getLastAuthDate(), authInfo.getAuthType(), authInfo.getChannelUserInfo(),
                authInfo.getCpUserId(), authInfo.getRealNameType());
    }

    @Keep
    public static boolean checkLogin() {
        // Same test as getValidUserAuthInfo: both the open id and the open token must be
        // non-empty.
        return userAuthInfo != null && !TextUtils.isEmpty(userAuthInfo.getOpenId())
                && !TextUtils.isEmpty(userAuthInfo.getOpenToken());
    }

    @Keep
    public static void clearUserAuthInfo() {
        userAuthInfo = null;
        // Logging out also drops any unconsumed auth flag.
        resetAuthFlag();
    }

    public static void updateMobile(String mobile) {
        if (userAuthInfo == null) {
            ReunionLog.error("updateMobile fail, userAuthInfo is null!");
            return;
        }
        userAuthInfo.setMobile(mobile);
        copyUserAuthInfo(userAuthInfo);
    }

    public static int getGaiaHistorySize() {
        int channelId = AppInfoHelper.getChannelId();
        // History is counted only for channel 1; other channels log and return 0.
        if (channelId != ChannelType.GAIA.getId()) {
            ReunionLog.error(String.format("getGaiaHistorySize fail, current channelId is not gaia, current channelId is : %d", channelId));
            return 0;
        }
        return getHistoryUserAuthSize();
    }

    private static int getHistoryUserAuthSize() {
        // The history is a JSON array stored as a string in PublisherPrefs. A missing, blank or
        // unparsable value counts as 0 entries.
        String pubHistoryUser = PublisherPrefs.getString("historyUserAuth", null);
        if (CommonUtil.isBlank(pubHistoryUser)) {
            return 0;
        }
        try {
            JSONArray jsonArray = new JSONArray(pubHistoryUser);
            return jsonArray.length();
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
        return 0;
    }

    public static UserAuthInfo getValidUserAuthInfo() {
        if (userAuthInfo == null || TextUtils.isEmpty(userAuthInfo.getOpenId())
                || TextUtils.isEmpty(userAuthInfo.getOpenToken())) {
            return null;
        }
        return userAuthInfo;
    }

    @Keep
    public static JSONObject getChannelUserInfo() {
        if (!checkLogin()) {
            return null;
        }
        return userAuthInfo.getChannelUserInfo();
    }

    @Keep
    public static int getUserId() {
        if (getValidUserAuthInfo() == null) {
            return 0;
        }
        return userAuthInfo.getUserId();
    }

    @Keep
    public static String getUserName() {
        if (getValidUserAuthInfo() == null) {
            return "";
        }
        return userAuthInfo.getUserName();
    }

    @Keep
    public static String getUserOpenId() {
        if (getValidUserAuthInfo() == null) {
            return "";
        }
        return userAuthInfo.getOpenId();
    }

    @Keep
    public static String getMobile(){
        if (getValidUserAuthInfo() == null) {
            return "";
        }
        return userAuthInfo.getMobile();
    }

    private static void resetAuthFlag() {
        authFlag = 0;
    }

    @Keep
    public static void save(UserAuthInfo authInfo, int authFlag) {
        // A null session is ignored and leaves the previous session and flag as they were.
        if (authInfo == null) {
            return;
        }
        UserAuthHelper.authFlag = authFlag;
        copyUserAuthInfo(authInfo);
    }

}
