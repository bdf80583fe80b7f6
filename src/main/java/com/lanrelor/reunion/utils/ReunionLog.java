/*
 * The SDK's log: every call goes to android.util.Log under one tag. Errors and warnings are always
 * written; debug and info lines only while logging is enabled (ReunionConfig's printLog).
 */
package com.lanrelor.reunion.utils;

import android.util.Log;

public class ReunionLog {

    private static final String TAG = "ReunionSDK";

    private static boolean logEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs the title and the detail on one line, e.g. "[md5 helper failed.] : reason".
     */
    public static void error(String title, String detail) {
        Log.e(TAG, String.format("%s : %s", title, detail));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        if (logEnabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (logEnabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void printStackTrace(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
