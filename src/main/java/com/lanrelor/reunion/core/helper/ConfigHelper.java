/*
 * Reads the SDK config from assets as JSON, trying a plain file first and falling back to an
 * encrypted one that is decrypted with a key also read from assets.
 */
package com.lanrelor.reunion.core.helper;

import android.content.Context;

import app.support.AssetReader;

import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.CryptoUtil;

/**
 * SDK配置读取工具类
 */
public class ConfigHelper {

    /**
     * Returns "" when the asset is blank or reading fails; when isEncrypt is true, the key is
     * loaded from the "dec_key" asset before every decrypt.
     */
    public static String readConfigText(Context context, String configName, boolean isEncrypt) {
        String configText = "";
        try {
            configText = AssetReader.readAssetFile(context, configName);
            if (CommonUtil.isBlank(configText)) {
                return "";
            }

            if (isEncrypt) {
                try (InputStream keyInputStream = context.getAssets().open("dec_key")) {
                    CryptoUtil.getInstance().loadKey(keyInputStream);
                }
                configText = CryptoUtil.getInstance().decrypt(configText, "utf-8");
            }
        } catch (IOException ex) {
            ReunionLog.printStackTrace(ex);
            // Text that could not be decrypted is no config.
            configText = "";
        }

        return configText;
    }

    public static JSONObject loadConfigJson(Context context) {
        SDKConfig.init(context);

        try {
            String configText = readConfigText(context, SDKConfig.configName, false);
            if (CommonUtil.isBlank(configText)) {
                configText = readConfigText(context, SDKConfig.encryptedConfigName, true);
            }

            // If both reads gave "", new JSONObject("") throws JSONException and the method
            // returns null, so callers must handle null.
            return new JSONObject(configText);
        } catch (JSONException ex) {
            ReunionLog.printStackTrace(ex);
        }

        return null;
    }
}
