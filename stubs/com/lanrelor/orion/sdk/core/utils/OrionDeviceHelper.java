/*
 * Stand-in for the analytics library's com.lanrelor.orion.sdk.core.utils.OrionDeviceHelper (that
 * library is not available to this build): device identifiers read through Android's own APIs,
 * using the application context from ReunionSdkApplication.getInstance().
 */
package com.lanrelor.orion.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.lanrelor.reunion.ReunionSdkApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OrionDeviceHelper {

    private static final String PREFS_NAME = "orion_device";
    private static final String KEY_CLIENT_ID = "clientId";

    private static Context context() {
        return ReunionSdkApplication.getInstance();
    }

    /**
     * Settings.Secure.ANDROID_ID, or "" without a context or value.
     */
    public static String getAndroidId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * A random UUID made on first call and kept in shared preferences, so it stays the same for
     * the app's lifetime on the device. "" without a context.
     */
    public static synchronized String getClientId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }

    /**
     * The system's http.agent property, else the WebView default user agent, else "".
     */
    public static String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        if (userAgent != null && !userAgent.isEmpty()) {
            return userAgent;
        }
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            userAgent = null;
        }
        return userAgent == null ? "" : userAgent;
    }

    /**
     * 1 when the Build fields name an emulator image, else 0.
     */
    public static int getEmulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        boolean emulator = fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || hardware.equals("goldfish")
                || hardware.equals("ranchu")
                || product.startsWith("sdk");
        return emulator ? 1 : 0;
    }

    /**
     * Apps cannot read the IMEI since Android 10, so this holds one empty entry.
     */
    public static String[] getImeis() {
        return new String[]{""};
    }

    /**
     * Apps cannot read the hardware MAC address since Android 6, so this is null.
     */
    public static String getMac() {
        return null;
    }

    /**
     * The MSA ids as JSON. This build has no MSA provider, so the ids are empty and isSupport is
     * false.
     */
    public static String getMsaIdInfoSync() {
        JSONObject info = new JSONObject();
        try {
            info.put("isSupport", false);
            info.put("oaid", "");
            info.put("vaid", "");
            info.put("aaid", "");
        } catch (JSONException e) {
            return "{}";
        }
        return info.toString();
    }
}
