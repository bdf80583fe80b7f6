/*
 * Downloads an APK and opens the system installer for it, or installs an APK already on disk.
 * installApp sends devices below Android N to a browser with the link and reports success at once.
 * On N and later it downloads to a cache file while a blocking progress dialog is shown, and on
 * success hands the file to startInstallIntent. installListener is static state shared by all
 * entry points; each public method sets it before any path that reports through it, and a later
 * call replaces it.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.support.Sha256Util;

import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionProcessListener;
import com.lanrelor.reunion.utils.FileUtils;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.File;
import java.util.List;

/**
 * 安装apk工具类
 */
public class ApkInstallHelper {

    /**
     * Listener of the most recent install request; startInstallIntent and the download callbacks
     * report through it.
     */
    private static ReunionListener installListener;

    private static void downloadApk(Activity activity, String appDownloadUrl) {
        // The file name is the SHA-256 hex of the URL, so the same URL always maps to the same
        // path, e.g. <temp path>/<hex>.apk.
        String urlSha256Hex = Sha256Util.sha256Hex(appDownloadUrl);
        String apkCachePath = String.format("%s/%s", AppInfoHelper.getAppDownloadTempPath(activity), urlSha256Hex + ".apk");
        ReunionLog.i(String.format("generateApkCachePath finish, apkCachePath : %s .", apkCachePath));

        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle("应用更新");
        dialog.setMessage("下载中...");
        dialog.setMax(100);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog stays up until the download fails or succeeds.
        dialog.setCancelable(false);
        dialog.setIndeterminate(false);
        dialog.show();

        FileUtils.downloadFile(appDownloadUrl, apkCachePath, new ReunionProcessListener() {

            @Override
            public void onProcess(int process) {
                // Values of 100 or more are only logged; the dialog is closed in onSuccess
                // instead.
                if (process >= 100) {
                    ReunionLog.warn(String.format("downloadAndInstallApp process(%d) more than or equal to 100 !", process));
                    return;
                }
                dialog.setProgress(process);
            }

            @Override
            public void onFailed(String reason) {
                dialog.dismiss();
                installListener.onFailed(reason);
            }

            @Override
            public void onSuccess() {
                dialog.dismiss();
                startInstallIntent(activity, new File(apkCachePath));
            }
        });
    }

    public static void installApkByPath(Activity activity, String apkCachePath, ReunionListener listener) {
        File filePath =  new File(apkCachePath);
        if (!filePath.exists()) {
            ReunionLog.error(String.format("installAppByApkPath fail, apkCachePath(%s) is error, apk file is not exists !", apkCachePath));
            listener.onFailed("应用安装失败，请检查安装包是否存在！");
            return;
        }

        installListener = listener;
        startInstallIntent(activity, new File(apkCachePath));
    }

    private static void startInstallIntent(Activity activity, File apkFile) {
        // A missing file reports nothing: neither listener method is called.
        if (apkFile != null && apkFile.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = FileProvider.getUriForFile(activity, activity.getPackageName() + ".GaiaReunionFileProvider", apkFile);
                //给目标应用一个临时授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //持久化授权
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            } else {
                data = Uri.parse("file://" + apkFile.toString());
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");

            // Success is reported only if some activity can handle the install intent; otherwise
            // the listener gets a failure message.
            List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);
            if (activities.size() > 0) {
                activity.startActivity(intent);
                installListener.onSuccess();
            } else {
                installListener.onFailed("安装失败，当前设备暂不支持拉起安装");
            }
        }
    }

    public static void installApp(Activity activity, String appDownloadUrl, ReunionListener listener) {
        // Below Android N, success means only that the URL was handed to a browser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            BrowserHelper.openUrl(activity, appDownloadUrl);
            listener.onSuccess();
            return;
        }

        installListener = listener;
        downloadApk(activity, appDownloadUrl);
    }
}
