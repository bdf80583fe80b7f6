package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanrelor.reunion.core.constant.CrashType;
import com.meldaro.framework.GameTestSupport;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaiaBuglyTest {

    @Test
    public void withoutABuglyAppId_buglyKeepsDataAndSceneTag_butTakesNoUserIdAndRaisesNoTestCrash() throws Exception {
        Activity activity = GameTestSupport.start();
        GaiaBugly.putBuglyUserData(activity, "stage", "3");
        ReunionSDK.setBuglyUserSceneTag(activity, 7);
        GaiaBugly.setBuglyUserId(42);
        ReunionSDK.setBuglyUserId(43);
        for (CrashType type : CrashType.values()) {
            GaiaBugly.testCrashReport(type);
            ReunionSDK.testCrashReport(type);
        }
        GaiaBugly.testCrashReport(null);
        assertEquals("3 7 unknown", CrashReport.getUserData(activity, "stage") + " "
                + CrashReport.getUserSceneTagId(activity) + " " + CrashReport.getUserId());
    }
}
