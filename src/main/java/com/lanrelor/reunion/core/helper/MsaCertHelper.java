/*
 * Resolves the MSA certificate text in a fixed order: the value cached in preferences, then a PEM
 * file in assets named by the app info, then the cert text the server sent in the app info. A
 * non-blank value from the second or third source is written to the cache, so later calls return
 * it from the first step. getLatestMsaCertInfo lets a caller pick up a newer server cert, which
 * replaces the cache.
 */
package com.lanrelor.reunion.core.helper;

import android.content.Context;

import app.support.ReunionPrefs;

import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * MSA证书管理工具类
 */
public class MsaCertHelper {

    private static String getCachedCertInfo() {
        return ReunionPrefs.getString("msaCertInfo", "");
    }

    public static String getMsaCertInfo(Context context) {
        String msaCertInfo = getCachedCertInfo();
        ReunionLog.debug(String.format("getMsaCertInfo cache's certInfo : %s", msaCertInfo));
        if (CommonUtil.isNotBlank(msaCertInfo)) {
            return msaCertInfo;
        }

        // Reached only when the cache is blank.
        if (CommonUtil.isNotBlank(AppInfoHelper.getAppInfo().getLocalCertFile())) {
            msaCertInfo = loadPemFromAssets(context, AppInfoHelper.getAppInfo().getLocalCertFile());
            ReunionLog.debug(String.format("getMsaCertInfo local's certInfo : %s", msaCertInfo));
            if (CommonUtil.isNotBlank(msaCertInfo)) {
                cacheMsaCertInfo(msaCertInfo);
                return msaCertInfo;
            }
        }

        ReunionLog.debug(String.format("getMsaCertInfo server's certInfo : %s", AppInfoHelper.getAppInfo().getServerCertInfo()));
        if (CommonUtil.isNotBlank(AppInfoHelper.getAppInfo().getServerCertInfo())) {
            msaCertInfo = AppInfoHelper.getAppInfo().getServerCertInfo();
            cacheMsaCertInfo(msaCertInfo);
            return msaCertInfo;
        }

        // Here msaCertInfo is blank, whichever source set it last.
        return msaCertInfo;
    }

    private static String loadPemFromAssets(Context context, String certFile) {
        try {
            if (CommonUtil.isBlank(certFile)) {
                return "";
            }

            InputStream is = context.getAssets().open(certFile);
            // Each line gets a '\n' appended, so the PEM keeps its line layout and always ends
            // with a newline.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
                StringBuilder sb = new StringBuilder();
                String readLine;
                while ((readLine = br.readLine()) != null) {
                    sb.append(readLine);
                    sb.append('\n');
                }
                return sb.toString();
            }
        } catch (IOException e) {
            ReunionLog.error(String.format("loadPemFromAssetFile failed, errMsg : %s", e.getMessage()));
            // A missing or unreadable asset counts as no cert.
            return "";
        }
    }

    /**
     * Returns "" when the server cert is blank or equals currentCertInfo; otherwise it caches the
     * cert and returns it, so a non-empty result means the cert changed.
     */
    public static String getLatestMsaCertInfo(String currentCertInfo) {
        String latestCertInfo = AppInfoHelper.getAppInfo().getServerCertInfo();
        ReunionLog.debug(String.format("getLatestMsaCertInfo latestCertInfo : %s", latestCertInfo));
        if (CommonUtil.isBlank(latestCertInfo) || latestCertInfo.equals(currentCertInfo)) {
            return "";
        }

        cacheMsaCertInfo(latestCertInfo);
        return latestCertInfo;
    }

    private static void cacheMsaCertInfo(String msaCertInfo) {
        ReunionPrefs.putValue("msaCertInfo", msaCertInfo);
    }
}
