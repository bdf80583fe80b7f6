/*
 * Extra facts about the logged-in user: age level, real-name type, minutes played and left today, ids and whether a mobile number is bound (1) or not (0).
 */
package com.lanrelor.reunion.core.bean;

/**
 * Immutable snapshot: all eight fields are final and set once by the constructor, with only
 * getters exposed.
 */
public class UserExtraInfo {
    private final int ageLevel;
    private final int realNameType;
    /**
     * playedMinute and remainMinute are separate ints; nothing here checks that they are
     * non-negative or that they agree.
     */
    private final int playedMinute;
    private final int remainMinute;
    /**
     * userId is an int while openId is a String; the two are stored independently.
     */
    private final int userId;
    private final String openId;
    private final String userName;
    /**
     * Stored as an int flag, not a boolean, so callers compare it with 1 or 0.
     */
    private final int isBoundMobile;

    /**
     * Copies each argument unchanged; openId and userName may be null, and several int parameters
     * sit side by side, so misordered arguments still compile.
     */
    public UserExtraInfo(int ageLevel, int realNameType, int playedMinute, int remainMinute, int userId, String openId, String userName, int isBoundMobile) {
        this.ageLevel = ageLevel;
        this.realNameType = realNameType;
        this.playedMinute = playedMinute;
        this.remainMinute = remainMinute;
        this.userId = userId;
        this.openId = openId;
        this.userName = userName;
        this.isBoundMobile = isBoundMobile;
    }

    public int getAgeLevel() {
        return ageLevel;
    }

    public int getRealNameType() {
        return realNameType;
    }

    public int getPlayedMinute() {
        return playedMinute;
    }

    public int getRemainMinute() {
        return remainMinute;
    }

    public int getUserId() {
        return userId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserName() {
        return userName;
    }

    public int getIsBoundMobile() {
        return isBoundMobile;
    }
}
