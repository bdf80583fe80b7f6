/*
 * Translucent screen that opens the system page where the player allows this app to install
 * packages (API 26+). When the player comes back, it tells PermissionHelper's stored listener
 * (onFinish) and closes; the caller checks the permission itself.
 */
package com.lanrelor.reunion.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.lanrelor.reunion.core.helper.PermissionHelper;

/**
 * 安装未知应用权限设置页
 */
public class ReqInstallPermissionActivity extends Activity {

    private static final int REQUEST_CODE_INSTALL_PERMISSION = 10086;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen already has the settings page open.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_CODE_INSTALL_PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_INSTALL_PERMISSION) {
            return;
        }
        PermissionHelper.getReunionCommonListener().onFinish();
        finish();
    }
}
