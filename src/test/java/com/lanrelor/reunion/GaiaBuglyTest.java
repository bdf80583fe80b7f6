/*
 * Checks that after GameTestSupport.start the Bugly wrappers in GaiaBugly and ReunionSDK pass user
 * data, scene tag and user id through to CrashReport, and that a Java test crash surfaces as a
 * RuntimeException.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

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
    public void afterStart_buglyTakesUserDataIdAndSceneTag_andAJavaTestCrashThrows() throws Exception {
        Activity activity = GameTestSupport.start();
        GaiaBugly.putBuglyUserData(activity, "stage", "3");
        ReunionSDK.setBuglyUserSceneTag(activity, 7);
        GaiaBugly.setBuglyUserId(42);
        // The three values read back as one string: stage 3, tag 7 and id 42 give "3 7 42". A
        // later setBuglyUserId through ReunionSDK replaces the id.
        assertEquals("3 7 42", CrashReport.getUserData(activity, "stage") + " "
                + CrashReport.getUserSceneTagId(activity) + " " + CrashReport.getUserId());
        ReunionSDK.setBuglyUserId(43);
        assertEquals("43", CrashReport.getUserId());
        try {
            GaiaBugly.testCrashReport(CrashType.JAVA);
            fail("no test crash");
        } catch (RuntimeException expected) {
            // Bugly's own test crash
        }
    }
}
