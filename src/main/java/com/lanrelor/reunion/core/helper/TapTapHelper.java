/*
 * Passes the game's Tap account, update and achievement calls to the user adapter, using static
 * fields as a mailbox. Each public method first writes its inputs or listener into a field, then
 * calls callFunction with a FuncType. The adapter can read those inputs through the @Keep getters
 * and report results back through the @Keep setters. Methods that return a value read the field
 * right after callFunction, so they only see a result the adapter stored before returning.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import androidx.annotation.Keep;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.TapAchievementBean;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.listener.ReunionBindTapAccountListener;
import com.lanrelor.reunion.core.listener.TapUpdateGameListener;

import java.util.List;

public class TapTapHelper {

    /**
     * Listeners are kept here for the adapter to fetch. A second call replaces the first, so only
     * the newest listener is reachable.
     */
    private static ReunionBindTapAccountListener bindTapAccountListener;

    private static TapUpdateGameListener updateGameListener;

    /**
     * Shared by reachAchievement, reportGrowSteps and reportMakeSteps; each call overwrites it
     * before its adapter call.
     */
    private static String displayId;

    private static int growSteps;

    private static int makeSteps;

    private static boolean showFlag;

    private static boolean tapClientInstalled;

    private static boolean bindTapAccountStatus;

    private static List<TapAchievementBean> tapAchievementBeans;

    private static void clearAchievementBeans() {
        tapAchievementBeans = null;
    }

    /**
     * bind current tapTap account
     * @param activity
     * @param listener
     */
    public static void bindTapAccount(Activity activity, ReunionBindTapAccountListener listener) {
        bindTapAccountListener = listener;
        ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.BIND_TAP_APP_ACCOUNT);
    }

    /**
     * update game
     * @param activity
     * @param listener
     */
    public static void updateTapGame(Activity activity, TapUpdateGameListener listener) {
        updateGameListener = listener;
        ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.TAP_UPDATE_GAME);
    }

    /**
     * reach achievement
     * @param displayId
     */
    public static void reachAchievement(String displayId) {
        TapTapHelper.displayId = displayId;
        // No activity is passed for achievement and step calls. The adapter gets only the FuncType
        // and can read the id and step counts from the fields.
        ReunionSDK.getAdapterFactory().adtUser().callFunction(null, FuncType.REACH_ACHIEVE);
    }

    /**
     * report grow steps
     * @param displayId
     * @param currentSteps
     */
    public static void reportGrowSteps(String displayId, int currentSteps) {
        TapTapHelper.displayId = displayId;
        TapTapHelper.growSteps = currentSteps;
        ReunionSDK.getAdapterFactory().adtUser().callFunction(null, FuncType.GROW_STEPS);
    }

    /**
     * report make steps
     * @param displayId
     * @param steps
     */
    public static void reportMakeSteps(String displayId, int steps) {
        TapTapHelper.displayId = displayId;
        TapTapHelper.makeSteps = steps;
        ReunionSDK.getAdapterFactory().adtUser().callFunction(null, FuncType.MAKE_STEPS);
    }

    /**
     * get bind status
     * @return
     */
    public static boolean fetchBindTapAccountStatus(){
        // Not reset before the call. If the adapter stores nothing, the last status, or false
        // initially, is returned.
        ReunionSDK.getAdapterFactory().adtUser().callFunction(null, FuncType.GET_BIND_TAP_ACCOUNT_STATUS);
        return bindTapAccountStatus;
    }

    /**
     * get all achievement info
     *
     * @return
     */
    public static List<TapAchievementBean> fetchAllAchievements() {
        // Cleared first so a list from an earlier fetch is never returned; null means the adapter
        // supplied nothing during this call.
        clearAchievementBeans();
        ReunionSDK.getAdapterFactory().adtUser().callFunction(null, FuncType.GET_LOCAL_ALL_ACHIEVEMENTS);
        return tapAchievementBeans;
    }

    public static void showAchievementPage() {
        ReunionSDK.getAdapterFactory().adtUser().callFunction(null, FuncType.SHOW_ACHIEVEMENT_PAGE);
    }

    /**
     * get user's achievement info
     *
     * @return
     */
    public static List<TapAchievementBean> fetchUserAchievements() {
        // Uses the same reset and the same field as fetchAllAchievements, so the two results
        // overwrite each other.
        clearAchievementBeans();
        ReunionSDK.getAdapterFactory().adtUser().callFunction(null, FuncType.GET_LOCAL_USER_ACHIEVEMENTS);
        return tapAchievementBeans;
    }

    public static void setAchieveToast(boolean showAchieveToast) {
        // The toast setting is stored before the adapter call, so it can be read through
        // isShowFlag.
        TapTapHelper.showFlag = showAchieveToast;
        ReunionSDK.getAdapterFactory().adtUser().callFunction(null, FuncType.SET_ACHIEVE_TOAST);
    }

    public static boolean isTapClientInstalled(Activity activity) {
        // Reset to false first, so the answer is "not installed" unless the adapter reports
        // otherwise during the call.
        TapTapHelper.tapClientInstalled = false;
        ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.GET_IS_TAP_CLIENT_INSTALLED);
        return tapClientInstalled;
    }

    @Keep
    public static ReunionBindTapAccountListener getBindTapAccountListener() {
        return bindTapAccountListener;
    }

    @Keep
    public static String getDisplayId() {
        return displayId;
    }

    @Keep
    public static int getGrowSteps() {
        return growSteps;
    }

    @Keep
    public static int getMakeSteps() {
        return makeSteps;
    }

    @Keep
    public static TapUpdateGameListener getUpdateGameListener() {
        return updateGameListener;
    }

    @Keep
    public static boolean isShowFlag() {
        return showFlag;
    }

    @Keep
    public static void setBindTapAccountStatus(boolean status) {
        bindTapAccountStatus = status;
    }

    @Keep
    public static void setIsTapTapClinetInstalled(boolean isInstalled) {
        tapClientInstalled = isInstalled;
    }

    @Keep
    public static void setTapAchievementBeans(List<TapAchievementBean> achievementBeans) {
        tapAchievementBeans = achievementBeans;
    }

}
