/*
 * Checks, requests and tracks Android runtime permissions, plus the per-app install permission.
 * Requests are not made here directly. requestPermissions stores the permissions and listener in
 * the static reqPermInfo and starts PermissionActivity, which can read them back through
 * getReqPermInfo. The result returns through handleReqPermissionResult, which closes that activity
 * and forwards the result to the listener. The install-permission path works the same way, with
 * reunionCommonListener and ReqInstallPermissionActivity. A flag stored in ReunionPrefs under
 * "reunionPermissionFlag" is loaded when the class initialises, re-read by isPermissionFlagSet and
 * written by savePermissionFlag.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.support.ReunionPrefs;

import com.lanrelor.reunion.core.listener.ReqPermissionListener;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.PermissionActivity;
import com.lanrelor.reunion.view.ReqInstallPermissionActivity;
import com.lanrelor.sdk.core.utils.LogHelper;

import java.util.Arrays;

public class PermissionHelper {

    /**
     * The last pending runtime request. Each requestPermissions call on API 23+ overwrites it, so
     * only one request can be outstanding at a time.
     */
    private static ReqPermInfo reqPermInfo;

    /**
     * Listener for the install-permission screen. It is set by
     * startInstallPermissionSettingActivity and handed out by getReunionCommonListener.
     */
    private static ReunionCommonListener reunionCommonListener;

    /**
     * Cached copy of the stored flag; only the value 1 counts as set.
     */
    private static int permissionFlag;

    private static int resultCode = -1;

    static {
        loadPermissionFlag();
    }

    /**
     * Returns PERMISSION_GRANTED only when the platform reports the permission granted. A null
     * context, any other answer, or an exception from the check all give PERMISSION_DENIED. From
     * API 23 it asks the context directly; below that it asks the PackageManager about this
     * package.
     */
    public static int checkPermission(Context context, String permissionName) {
        if (context == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        try {
            int permission;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permission = context.checkSelfPermission(permissionName);
            } else {
                permission = context.getPackageManager().checkPermission(permissionName, context.getPackageName());
            }
            if (permission == PackageManager.PERMISSION_GRANTED) {
                return PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception e) {
            LogHelper.printStackTrace(e);
        }
        return PackageManager.PERMISSION_DENIED;
    }

    /**
     * Checks each permission in order, so result i belongs to input i. A null or empty list
     * returns a single PERMISSION_DENIED entry rather than an empty array.
     */
    public static int[] checkPermissions(Context context, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            LogHelper.error("PermissionsHelper checkPermissions permissions is null");
            return new int[]{PackageManager.PERMISSION_DENIED};
        } else {
            int[] grantResults = new int[permissions.length];
            if (context == null) {
                LogHelper.error("PermissionsHelper checkPermissions context is null");
                Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
                return grantResults;
            } else {
                for (int i = 0; i < permissions.length; i++) {
                    grantResults[i] = checkPermission(context, permissions[i]);
                }
            }
            return grantResults;
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, ReqPermissionListener listener) {
        // Below API 23 permissions are granted at install time. The listener is answered at once
        // with a zero-filled array, and zero is PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onResult(permissions, new int[permissions.length]);
            return;
        }
        // The request code is the current epoch time in whole seconds; for example, 12,345,678 ms
        // gives 12,345.
        int requestCode = currentTimeSeconds();
        reqPermInfo = new ReqPermInfo(permissions, requestCode, listener);
        // The Intent carries no extras, so the request data travels to the activity only through
        // reqPermInfo, which must be set before this line.
        activity.startActivity(new Intent(activity, PermissionActivity.class));
    }

    private static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Dangerous permission processing result split
     * @param activity
     * @param permissions
     * @param grantResults
     */
    public static void handleReqPermissionResult(@NonNull Activity activity, String[] permissions, int[] grantResults) {
        // Without a stored request there is nowhere to deliver the result, so the activity is left
        // open and the result is dropped.
        if (reqPermInfo == null || reqPermInfo.reqPermissionListener == null) {
            ReunionLog.error("handleReqPermissionResult fail, mReqPermInfo or reqPermissionListener is not exists !");
            return;
        }
        // Closes the permission activity first, then passes the system's arrays through unchanged.
        activity.finish();
        reqPermInfo.reqPermissionListener.onResult(permissions, grantResults);
    }

    /*** go to setting **/
    public static void startPermissionSettings(Context context) {
        Intent localIntent = new Intent();
        // NEW_TASK lets this be called with a non-Activity context.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and up this opens the system app-details page for this package, where the user
        // can change its permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            ReunionLog.debug("startPermissionSettings, Build.VERSION.SDK_INT >= 9 .");
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            ReunionLog.debug("startPermissionSettings, Build.VERSION.SDK_INT <= 8 .");
        }
        context.startActivity(localIntent);
    }

    public static int getResultCode() {
        return resultCode;
    }

    /**
     * android 8.0
     * @return boolean
     */
    @Deprecated
    @Keep
    public static boolean hasInstallPermission(Context context) {
        // Install permission is granted per app only from API 26; below that the method reports
        // true without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * android 8.0
     */
    @Deprecated
    @Keep
    public static void startInstallPermissionSettingActivity(Activity activity, ReunionCommonListener commonListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The listener is stored before the activity starts, so it is available through
            // getReunionCommonListener once the activity runs.
            reunionCommonListener = commonListener;
            activity.startActivity(new Intent(activity, ReqInstallPermissionActivity.class));
        } else {
            ReunionLog.warn("startInstallPermissionSettingActivity fail, system version can not less than 26 !");
            // Below API 26 the listener still gets onFinish, so a caller waiting on it gets a
            // callback.
            commonListener.onFinish();
        }
    }

    public static ReunionCommonListener getReunionCommonListener() {
        return reunionCommonListener;
    }

    public static ReqPermInfo getReqPermInfo() {
        return reqPermInfo;
    }

    private static void loadPermissionFlag() {
        // A missing key reads as 0, meaning not set.
        permissionFlag = ReunionPrefs.getInt("reunionPermissionFlag", 0);
    }

    public static boolean isPermissionFlagSet() {
        // Re-reads the stored value on every call, so the answer follows storage even if the
        // cached field is stale.
        permissionFlag = ReunionPrefs.getInt("reunionPermissionFlag", 0);
        return 1 == permissionFlag;
    }

    public static void savePermissionFlag(){
        // Updates the cache and the stored value together. No method in this class clears the flag
        // again.
        permissionFlag = 1;
        ReunionPrefs.putValue("reunionPermissionFlag", permissionFlag);
    }

    @Keep
    public static class ReqPermInfo {
        private String[] permissions;
        private int requestCode;
        private ReqPermissionListener reqPermissionListener;

        public ReqPermInfo(String[] permissions, int requestCode, ReqPermissionListener reqPermissionListener) {
            this.permissions = permissions;
            this.requestCode = requestCode;
            this.reqPermissionListener = reqPermissionListener;
        }

        public String[] getPermissions() {
            return permissions;
        }

        public ReqPermissionListener getReqPermissionListener() {
            return reqPermissionListener;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public void setPermissions(String[] permissions) {
            this.permissions = permissions;
        }

        public void setReqPermissionListener(ReqPermissionListener reqPermissionListener) {
            this.reqPermissionListener = reqPermissionListener;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }
    }

}
