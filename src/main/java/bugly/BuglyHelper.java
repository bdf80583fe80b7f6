/*
 * The SDK's access to the Tencent Bugly crash reporter: init with the config's bugly app id, user
 * data, user id, scene tag and test crashes. Each call hands on to CrashReport.
 */
package bugly;

import android.app.Activity;
import android.content.Context;

import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.CrashType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * @Description : Bugly 崩溃上报工具类
 */
public class BuglyHelper {

    /**
     * Starts Bugly with the config's buglyAppId; without one Bugly stays off. The log switch of
     * the config turns on Bugly's debug mode. A failure inside Bugly (its native part cannot load
     * on every host) is logged and does not stop the caller.
     */
    public static void initBugly(Activity activity, ReunionConfig reunionConfig) {
        String buglyAppId = AppInfoHelper.getBuglyAppId();
        if (CommonUtil.isBlank(buglyAppId)) {
            ReunionLog.error("initBugly fail, buglyAppId is empty !");
            return;
        }
        Context appContext = activity.getApplicationContext();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        strategy.setAppVersion(AppInfoHelper.getAppVersion());
        strategy.setAppPackageName(AppInfoHelper.getPackageName());
        try {
            CrashReport.initCrashReport(appContext, buglyAppId, reunionConfig.printLog(), strategy);
        } catch (Exception | LinkageError e) {
            ReunionLog.printStackTrace(e);
        }
    }

    public static void putUserData(Context context, String key, String value) {
        CrashReport.putUserData(context, key, value);
    }

    public static void setUserId(int userId) {
        CrashReport.setUserId(String.valueOf(userId));
    }

    public static void setUserSceneTag(Context context, int sceneTag) {
        CrashReport.setUserSceneTag(context, sceneTag);
    }

    /**
     * Makes Bugly raise a crash of the given kind, to check that reports arrive.
     */
    public static void testCrash(CrashType crashType) {
        switch (crashType) {
            case JAVA:
                CrashReport.testJavaCrash();
                break;
            case NATIVE:
                CrashReport.testNativeCrash();
                break;
            case ANR:
                CrashReport.testANRCrash();
                break;
        }
    }
}
