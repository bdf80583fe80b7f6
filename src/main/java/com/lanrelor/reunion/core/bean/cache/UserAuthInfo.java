/*
 * The logged-in user's session as UserAuthHelper keeps it in memory: ids and open token, profile,
 * real-name state (identityFlag 1 = verified, adultFlag 1 = adult, realNameType 6 = TapTap),
 * how the user registered and logged in, and the game's cpUserId.
 */
package com.lanrelor.reunion.core.bean.cache;

import java.util.Date;

import org.json.JSONObject;

/**
 * Most fields are final and fixed by the constructor; only mobile, identityFlag, adultFlag and age
 * can change afterwards, through their setters, so the same instance is updated in place.
 */
public class UserAuthInfo {
    private final int userId;
    private final String openId;
    private final String openToken;
    private final String userName;
    private final String nickName;
    private String mobile;
    private int identityFlag;
    private int adultFlag;
    private int age;
    private final int pwdFlag;
    private final int regType;
    private final int loginType;
    private final Date lastAuthDate;
    private final int authType;
    private final JSONObject channelUserInfo;
    private final int cpUserId;
    private final int realNameType;

    /**
     * Stores every argument as given, with no checks, so null strings stay null. Neighbouring int
     * parameters such as identityFlag, adultFlag, age, pwdFlag, regType and loginType share a
     * type, so two swapped arguments compile without any error.
     */
    public UserAuthInfo(int userId, String openId, String openToken, String userName, String nickName, String mobile, int identityFlag, int adultFlag, int age,
                        int pwdFlag, int regType, int loginType, Date lastAuthDate, int authType, JSONObject channelUserInfo, int cpUserId, int realNameType) {
        this.userId = userId;
        this.openId = openId;
        this.openToken = openToken;
        this.userName = userName;
        this.nickName = nickName;
        this.mobile = mobile;
        this.identityFlag = identityFlag;
        this.adultFlag = adultFlag;
        this.age = age;
        this.pwdFlag = pwdFlag;
        this.regType = regType;
        this.loginType = loginType;
        // lastAuthDate and channelUserInfo keep the caller's references rather than copies, so
        // later changes the caller makes to that Date or JSONObject show up in this session.
        this.lastAuthDate = lastAuthDate;
        this.authType = authType;
        this.channelUserInfo = channelUserInfo;
        this.cpUserId = cpUserId;
        this.realNameType = realNameType;
    }

    public int getUserId() {
        return userId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenToken() {
        return openToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIdentityFlag() {
        return identityFlag;
    }

    /**
     * Each setter changes only its own field: setting identityFlag leaves adultFlag and age as
     * they were, so callers update each one.
     */
    public void setIdentityFlag(int identityFlag) {
        this.identityFlag = identityFlag;
    }

    public int getAdultFlag() {
        return adultFlag;
    }

    public void setAdultFlag(int adultFlag) {
        this.adultFlag = adultFlag;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getPwdFlag() {
        return pwdFlag;
    }

    public int getRegType() {
        return regType;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Returns the stored Date itself; calling setTime on it changes this session's value.
     */
    public Date getLastAuthDate() {
        return lastAuthDate;
    }

    public int getAuthType() {
        return authType;
    }

    /**
     * Returns the stored JSONObject itself, so a put on it changes this session's channel data.
     */
    public JSONObject getChannelUserInfo() {
        return channelUserInfo;
    }

    public int getCpUserId() {
        return cpUserId;
    }

    public int getRealNameType() {
        return realNameType;
    }
}
