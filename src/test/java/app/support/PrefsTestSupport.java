package app.support;

import android.content.SharedPreferences;

import com.lanrelor.reunion.core.helper.AppInfoHelper;

import java.lang.reflect.Field;

import model.AppInfo;

/**
 * The prefs classes keep the first SharedPreferences they were given in a static field, which
 * outlives Robolectric's per-test app; tests look at the raw entries through that same object.
 */
final class PrefsTestSupport {

    static SharedPreferences rawPrefs(Class<?> prefsClass) throws Exception {
        Field field = prefsClass.getDeclaredField("prefs");
        field.setAccessible(true);
        return (SharedPreferences) field.get(null);
    }

    /**
     * The plain storage key: app id, version code and channel id of the loaded config, then the key.
     */
    static String builtKey(String key) {
        AppInfo config = AppInfoHelper.getAppInfo();
        return config.getAppId() + config.getVersionCode() + config.getChannelId() + key;
    }
}
