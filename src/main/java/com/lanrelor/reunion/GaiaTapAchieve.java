/*
 * Static TapTap achievement API. Every call goes unchanged to TapTapHelper, and this class adds no
 * checks, state or threading of its own. The list getters and the bind-status getter return
 * whatever the helper returns. The report methods take an achievement id and either mark it
 * reached, add newly grown steps, or set the current highest step.
 */
package com.lanrelor.reunion;

import android.app.Activity;

import androidx.annotation.Keep;

import com.lanrelor.reunion.core.bean.TapAchievementBean;
import com.lanrelor.reunion.core.helper.TapTapHelper;
import com.lanrelor.reunion.core.listener.ReunionBindTapAccountListener;

import java.util.List;

/**
 * TapTap 成就相关 API 类
 */
public class GaiaTapAchieve {

    /**
     * 读取用户帐号成就列表
     * @return 成就列表
     */
    @Keep
    public static List<TapAchievementBean> getUserAchievementList(){
        return TapTapHelper.fetchUserAchievements();
    }

    /**
     * 读取完整成就列表
     * @return 成就列表
     */
    @Keep
    public static List<TapAchievementBean> getAllAchievementList(){
        return TapTapHelper.fetchAllAchievements();
    }

    /**
     * 获取是否绑定TapTap账号的结果
     * @return  true 绑定，false 未绑定
     */
    @Keep
    public static boolean getBindTapAccountStatus() {
        return TapTapHelper.fetchBindTapAccountStatus();
    }

    /**
     * 调起TapSDK绑定账号操作
     */
    @Keep
    public static void bindTapAppAccount(Activity activity, ReunionBindTapAccountListener listener) {
        // The activity and listener are passed through without a null check.
        TapTapHelper.bindTapAccount(activity, listener);
    }

    /**
     * 设置是否开启收到成就的弹框提示
     */
    @Keep
    public static void setAchieveToast(boolean isShow) {
        TapTapHelper.setAchieveToast(isShow);
    }

    /**
     * 主动报告成就达成
     * @param achievementId 成就ID
     */
    @Keep
    public static void reachAchieve(String achievementId) {
        TapTapHelper.reachAchievement(achievementId);
    }

    /**
     * 主动报告成就步数增加
     * @param achievementId 成就ID
     * @param step 新成长的步数
     */
    @Keep
    public static void growSteps(String achievementId, int step) {
        // step is the number of newly grown steps. makeSteps instead passes the current highest
        // step count, and the helper receives each value as given.
        TapTapHelper.reportGrowSteps(achievementId, step);
    }

    /**
     * 主动报告成就当前步数
     * @param achievementId 成就ID
     * @param currentStep 当前最高的步数
     */
    @Keep
    public static void makeSteps(String achievementId, int currentStep) {
        TapTapHelper.reportMakeSteps(achievementId, currentStep);
    }

    /**
     * 主动调起成就墙页面
     */
    @Keep
    public static void showAchievementPage() {
        TapTapHelper.showAchievementPage();
    }

}
