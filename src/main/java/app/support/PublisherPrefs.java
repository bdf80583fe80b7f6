/*
 * Reads string values from a private SharedPreferences file and migrates each entry to a hashed
 * key and an encrypted value as it is read. init must run first; until then getString returns the
 * caller's default. buildKey prefixes a logical key with app id, version code and channel id.
 * getString tries that plain key, then its MD5 form, and decrypts the value through decryptValue.
 * It hands any plain-key or plain-value entry to writeBack, which rewrites it under the MD5 key as
 * DES-encrypted JSON.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import model.AppInfo;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PublisherPrefs {
    private static SharedPreferences prefs;
    private static String PREF_NAME = "GAIAPublisherSDK";

    public static void init(Context context) {
        if (context == null) return;
        try {
            // The file is opened once. Later calls keep the first SharedPreferences even when
            // given another Context.
            if (prefs == null)
                prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
    }

    private static boolean isReady() {
        return prefs != null;
    }

    public static String getString(String key, String defaultValue) {
        if (!isReady()) return defaultValue;
        String storageKey = buildKey(key);
        boolean isOldKey = false;
        // A hit on the plain built key marks a legacy entry. Otherwise only the MD5 form is
        // checked, and if neither exists the default is returned.
        if (!prefs.contains(storageKey)) {
            storageKey = hashKey(storageKey);
            if (!prefs.contains(storageKey)) {
                return defaultValue;
            }
        } else {
            isOldKey = true;
        }
        String encryptVal = prefs.getString(storageKey, defaultValue);
        if (CommonUtil.isBlank(encryptVal)) return encryptVal;
        String decryptVal = decryptValue(encryptVal);
        if (CommonUtil.isBlank(decryptVal)) return decryptVal;
        // decryptValue returns its input unchanged for text that is not JSON or has encFlag 0, so
        // equality means the stored value was plain.
        boolean isOldValue = encryptVal.equals(decryptVal);
        if (isOldKey || isOldValue) {
            // key is old or value is old, then overwrite and store the hash key
            // decryptVal is plain text either way, so it is encrypted again before it is stored.
            writeBack(isOldKey, true, storageKey, decryptVal);
        }
        return decryptVal;
    }

    private static void putRaw(String key, String value) {
        if (TextUtils.isEmpty(key) || CommonUtil.isBlank(value)) {
            return;
        }
        if (!isReady()) return;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }

    private static String buildKey(String key) {
        AppInfo config = AppInfoHelper.getAppInfo();
        if (config == null) {
            ReunionLog.error("pckConfig is null !");
            return key;
        } else {
            // For example, app id "100", version code 3, channel "7" and key "token" give
            // "10037token". Without AppInfo the bare key is used.
            return String.format(Locale.ROOT, "%s%d%s%s", config.getAppId(), config.getVersionCode(), config.getChannelId(), key);
        }
    }

    private static String hashKey(String key) {
        return Md5Util.md5(key);
    }

    private static String decryptValue(String encryptVal) {
        String decryptVal = "";
        try {
            JSONObject jsonObject = new JSONObject(encryptVal);
            int isEnc = jsonObject.optInt("encFlag");
            // optInt yields 0 when encFlag is missing, so JSON without the flag also counts as
            // plain.
            if (isEnc == 0) return encryptVal; //plain text value
            encryptVal = jsonObject.optString("encVal");
            decryptVal = DesCipher.decrypt(encryptVal);
        } catch (Exception e) {
            e.printStackTrace();
            return encryptVal; //plain text value
        }
        return decryptVal;
    }

    private static void writeBack(boolean isOldKey, boolean isOldValue, String storageKey, String decryptValue) {
        String targetKey = storageKey;
        if (isOldKey) {
            targetKey = hashKey(storageKey);
        }
        String finalValue = decryptValue;
        if (isOldValue) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("encFlag", 1);
                jsonObject.put("encVal", DesCipher.encrypt(decryptValue));
                finalValue = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        putRaw(targetKey, finalValue);
        // The plain key is removed only after its replacement has been written, so the value stays
        // readable under one of the two keys.
        if (isOldKey) {
            prefs.edit().remove(storageKey).apply();
        }
    }

}
