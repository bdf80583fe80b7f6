/*
 * Static wrappers that pass crash-report user data, user id, scene tag and test crashes straight
 * to BuglyHelper; only testCrashReport checks its argument.
 */
package com.lanrelor.reunion;

import android.content.Context;

import androidx.annotation.Keep;

import com.lanrelor.reunion.core.constant.CrashType;
import com.lanrelor.reunion.utils.ReunionLog;

import bugly.BuglyHelper;

public class GaiaBugly {
 
    /**
     * 添加测试数据
     *
     * @param context context
     * @param key     key
     * @param value   value
     */
    @Keep
    public static void putBuglyUserData(Context context, String key, String value) {
        BuglyHelper.putUserData(context, key, value);
    }

    /**
     * 设置应用唯一标示
     *
     * @param userId 用户id
     */
    @Keep
    public static void setBuglyUserId(int userId) {
        // userId is passed on unchanged, with no range check here.
        BuglyHelper.setUserId(userId);
    }

    /**
     * 设置用户场景暂时
     *
     * @param context  context
     * @param sceneTag tag
     */
    @Keep
    public static void setBuglyUserSceneTag(Context context, int sceneTag) {
        BuglyHelper.setUserSceneTag(context, sceneTag);
    }

    @Keep
    public static void testCrashReport(CrashType crashType) {
        // A null type is logged and ignored, so no test crash is raised.
        if (crashType == null) {
            ReunionLog.error("testCrashReport fail, crashType can not be null !");
            return;
        }

        BuglyHelper.testCrash(crashType);
    }
}
