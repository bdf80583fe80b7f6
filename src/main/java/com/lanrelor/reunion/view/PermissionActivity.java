/*
 * Translucent screen that makes the pending runtime permission request stored in PermissionHelper.
 * The system's answer goes to PermissionHelper.handleReqPermissionResult, which closes this screen
 * and tells the requester. A plain Activity is used because the request code (epoch seconds) does
 * not fit the 16 bits that support-library activities allow. With no pending request it closes
 * at once.
 */
package com.lanrelor.reunion.view;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanrelor.reunion.core.helper.PermissionHelper;
import com.lanrelor.reunion.utils.ReunionLog;

/**
 * 动态权限申请页
 */
public class PermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionHelper.ReqPermInfo reqPermInfo = PermissionHelper.getReqPermInfo();
        if (reqPermInfo == null) {
            ReunionLog.error("PermissionActivity finish, reqPermInfo is null!");
            finish();
            return;
        }
        // A recreated screen already has the request on its way.
        if (savedInstanceState == null) {
            requestPermissions(reqPermInfo.getPermissions(), reqPermInfo.getRequestCode());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handleReqPermissionResult(this, permissions, grantResults);
    }
}
