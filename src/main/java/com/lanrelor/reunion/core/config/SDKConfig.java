/*
 * Static SDK settings: the names of the config assets, the server mode chosen at init and the
 * back-end base URL. The base URL is the "baseUrl" key of the config asset; callers append the
 * request path to it.
 */
package com.lanrelor.reunion.core.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * SDK全局配置
 */
public class SDKConfig {

    public static final String configName = "reunion_config.json";
    public static final String encryptedConfigName = "reunion_config.enc";

    /**
     * Set from ReunionConfig.serverDebug() when the SDK is initialised.
     */
    public static ServerMode serverMode = ServerMode.PROD;

    private static String baseUrl = "";

    public static ServerMode getServerMode() {
        return serverMode;
    }

    /**
     * @return the back-end address without a trailing slash, "" until a config is applied
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Nothing to read ahead: the base URL comes with the config, through applyConfig, before the
     * first request.
     */
    public static void init(Context context) {
    }

    public static void applyConfig(JSONObject configInfo) {
        String url = configInfo.optString("baseUrl");
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        if (!url.isEmpty()) {
            baseUrl = url;
        }
    }
}
