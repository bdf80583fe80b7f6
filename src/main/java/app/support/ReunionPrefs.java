/*
 * Stores and reads settings in a second private SharedPreferences file, using the same key
 * building, hashing and read-time migration as PublisherPrefs, plus typed writes and removal.
 * putValue stores Integer, Boolean, Float and Long raw under the built key without hashing, which
 * is where getInt reads. Every other value becomes a string and goes to writeBack, so it is stored
 * DES-encrypted under the MD5 key. init must be called first; until then reads return defaults and
 * writes do nothing.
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

public class ReunionPrefs {
    private static SharedPreferences prefs;
    private static String PREF_NAME = "GaiaReunionSDK";

    public static void init(Context context) {
        if (context == null) return;
        try {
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
        // A hit on the plain built key means an entry written before hashing, which writeBack then
        // moves.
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
        // Equality means decryptValue found no encrypted JSON, so the value was stored plain and
        // is now encrypted.
        boolean isOldValue = encryptVal.equals(decryptVal);
        if (isOldKey || isOldValue) {
            // key is old or value is old, then overwrite and store the hash key
            // decryptVal is plain text either way, so it is encrypted again before it is stored.
            writeBack(isOldKey, true, storageKey, decryptVal);
        }
        return decryptVal;
    }

    public static String getString(String key) {
        // A missing key or an unready store yields the empty string.
        return getString(key, "");
    }

    public static int getInt(String key, int defaultValue) {
        String storageKey = buildKey(key);
        if (isReady()) {
            // Reads only the built key, never its MD5 form, matching where putValue stores
            // Integers.
            return prefs.getInt(storageKey, defaultValue);
        }
        return defaultValue;
    }


    /**
     * Deletes both the plain and the hashed form, so the entry is gone whether or not it was
     * migrated.
     */
    public static void remove(String key) {
        if (!ReunionPrefs.isReady()) return;
        String storageKey = buildKey(key);
        ReunionPrefs.prefs.edit().remove(storageKey).apply();
        storageKey = hashKey(storageKey);
        ReunionPrefs.prefs.edit().remove(storageKey).apply();
    }

    public static void putValue(String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        String storageKey = buildKey(key);
        if (!isReady()) return;
        boolean isRaw = false;
        SharedPreferences.Editor edit = prefs.edit();
        if (value instanceof Integer) {
            isRaw = true;
            // Numbers and booleans skip encryption and hashing; isRaw records that no string write
            // follows.
            edit.putInt(storageKey, (Integer) value);
        } else if (value instanceof Boolean) {
            isRaw = true;
            edit.putBoolean(storageKey, (Boolean) value);
        } else if (value instanceof Float) {
            isRaw = true;
            edit.putFloat(storageKey, (Float) value);
        } else if (value instanceof Long) {
            isRaw = true;
            edit.putLong(storageKey, (Long) value);
        }
        // Applied even when no typed put ran. The string path writes through its own editor inside
        // writeBack.
        edit.apply();

        if (isRaw) return;
        String strVal = value instanceof String ? (String) value : value.toString();
        // Passing true for both flags makes writeBack encrypt the string, store it under the MD5
        // of the built key and delete any plain-key copy. A blank string is not stored by putRaw,
        // but the plain copy is still removed.
        writeBack(true, true, storageKey, strVal);
    }

    private static String buildKey(String key) {
        AppInfo config = AppInfoHelper.getAppInfo();
        if (config == null) {
            ReunionLog.error("pckConfig is null !");
            return key;
        } else {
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
        // If building the JSON throws, the plain value is stored instead.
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
        if (isOldKey) {
            // This editor call has no readiness check; every caller has already passed isReady.
            prefs.edit().remove(storageKey).apply();
        }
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

}
