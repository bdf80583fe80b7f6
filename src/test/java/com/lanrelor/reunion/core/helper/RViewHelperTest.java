/*
 * Checks that RViewHelper turns string resource names into ids within the package set at app
 * start, reading the text back through the application, and that unknown string and view names
 * give 0.
 */
package com.lanrelor.reunion.core.helper;

import static org.junit.Assert.assertEquals;

import com.lanrelor.reunion.ReunionSdkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RViewHelperTest {

    @Test
    public void findsStringsByName_inThePackageSetAtAppStart_andZeroForUnknownNames() {
        // The app start (ReunionSDK.initApplication) set the resource package.
        assertEquals("请先登录", ReunionSdkApplication.getInstance().getString(RViewHelper.getStringIdByName("rn_login_tips_need_login")));
        assertEquals("打开失败，请稍后重试", ReunionSdkApplication.getInstance().getString(RViewHelper.getStringIdByName("rn_msg_error_open_failed")));
        // 0 is the result for a name that is not found, for strings and for views alike.
        assertEquals(0, RViewHelper.getStringIdByName("rn_no_such_string"));
        assertEquals(0, RViewHelper.getViewIdByName("rn_no_such_view"));
    }
}
