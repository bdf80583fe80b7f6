/*
 * Stand-in for the analytics/device library's com.lanrelor.sdk.core.utils.LogHelper (that library
 * is not available to this build): writes to the Android log.
 */
package com.lanrelor.sdk.core.utils;

import android.util.Log;

public class LogHelper {

    private static final String TAG = "LogHelper";

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
