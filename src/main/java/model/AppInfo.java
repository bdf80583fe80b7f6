/*
 * The app's configuration: the local config JSON read by fromJson (keys are the getter names in
 * lowerCamel, e.g. getChannelName reads "channelName"), later completed in place from the
 * back-end's app config (setters) and package config (updatePckConfig). Missing keys give 0 or "".
 */
package model;

import com.lanrelor.reunion.utils.ReunionLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder: fromJson fills every field except supportUrl, and the setters later overwrite
 * single values in place, so a reader sees whichever value was stored last.
 */
public class AppInfo {
    /**
     * Integer keys are read with optInt, so a missing or non-numeric value gives 0 and a numeric
     * string is converted: "gameId":"12" gives 12, and "gameId":"x" gives 0.
     */
    private int apcId;
    private int channelId;
    private int companyId;
    private int cpChannelId;
    private int gameId;
    private int platformId;
    private int versionCode;
    private int subChannelId;
    private int screenOrientation;
    /**
     * String keys are read with optString, so a missing key gives "" and a number is kept as its
     * text: "appId":123 gives "123".
     */
    private String appId;
    private String appVersion;
    private String buglyAppId;
    private String channelName;
    private String packageName;
    private String groMoreAppId;
    private String groMoreAppKey;
    private String latestPrivacyVersion;
    private String localCertFile;
    private String serverCertInfo;
    private String token;
    private String publishKey;
    private String publishSecret;
    private String appKey;
    private String appName;
    private String newestPckAddress;
    private String userAgreement;
    private String privacyPolicy;
    private String shareSdkUrl;
    private String childProtectUrl;
    private String personalInfoUrl;
    private String accountDeleteUrl;
    /**
     * Set from the back-end's app config only.
     */
    private String supportUrl;
    /**
     * Null when the config has no channelParams key or its value is not an object, so callers of
     * getChannelParams must handle null.
     */
    private JSONObject channelParams;
    /**
     * Reward ad ids by function (button) id.
     */
    private Map<String, String> funcAdConfigs;

    /**
     * Parses the config JSON; null (and a logged error) when the text is not a JSON object.
     */
    public static AppInfo fromJson(String json) {
        // Any text that is not one JSON object fails here, such as an array like "[1]" or a
        // truncated file. The method then returns null rather than an AppInfo filled with
        // defaults.
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            ReunionLog.error("AppInfo fromJson fail, config is not a json object !");
            ReunionLog.printStackTrace(e);
            return null;
        }
        // From here on no key can fail, since every read falls back to a default. A config of "{}"
        // yields an AppInfo with every int 0, every string "", channelParams null and an empty ad
        // map.
        AppInfo info = new AppInfo();
        // optInt also truncates a fractional number, so 2.9 gives 2.
        info.apcId = object.optInt("apcId");
        info.channelId = object.optInt("channelId");
        info.companyId = object.optInt("companyId");
        info.cpChannelId = object.optInt("cpChannelId");
        info.gameId = object.optInt("gameId");
        info.platformId = object.optInt("platformId");
        info.versionCode = object.optInt("versionCode");
        info.subChannelId = object.optInt("subChannelId");
        info.screenOrientation = object.optInt("screenOrientation");
        info.appId = object.optString("appId");
        info.appVersion = object.optString("appVersion");
        info.buglyAppId = object.optString("buglyAppId");
        info.channelName = object.optString("channelName");
        info.packageName = object.optString("packageName");
        info.groMoreAppId = object.optString("groMoreAppId");
        info.groMoreAppKey = object.optString("groMoreAppKey");
        info.latestPrivacyVersion = object.optString("latestPrivacyVersion");
        info.localCertFile = object.optString("localCertFile");
        info.serverCertInfo = object.optString("serverCertInfo");
        info.token = object.optString("token");
        info.publishKey = object.optString("publishKey");
        info.publishSecret = object.optString("publishSecret");
        info.appKey = object.optString("appKey");
        info.appName = object.optString("appName");
        info.newestPckAddress = object.optString("newestPckAddress");
        info.userAgreement = object.optString("userAgreement");
        info.privacyPolicy = object.optString("privacyPolicy");
        info.shareSdkUrl = object.optString("shareSdkUrl");
        info.childProtectUrl = object.optString("childProtectUrl");
        info.personalInfoUrl = object.optString("personalInfoUrl");
        info.accountDeleteUrl = object.optString("accountDeleteUrl");
        info.channelParams = object.optJSONObject("channelParams");
        // A missing or non-object funcAdConfigs becomes an empty map, so getFuncAdConfigs is not
        // null right after fromJson.
        info.funcAdConfigs = toStringMap(object.optJSONObject("funcAdConfigs"));
        return info;
    }

    /**
     * Copies each key of the object with its value as text: {"1001":"ad_a","1002":7} becomes
     * {"1001":"ad_a","1002":"7"}. The result is a HashMap, so the key order of the JSON is not
     * kept.
     */
    private static Map<String, String> toStringMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    /**
     * Takes the newest package address from the back-end's package config; a null config leaves
     * the current address.
     */
    public void updatePckConfig(JSONObject pckConfig) {
        // Only a null config is skipped. A config without the key still overwrites the address
        // with optString's "", so {} clears the stored address.
        if (pckConfig != null) {
            newestPckAddress = pckConfig.optString("newestPckAddress");
        }
    }

    public int getApcId() {
        return apcId;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getCpChannelId() {
        return cpChannelId;
    }

    public int getGameId() {
        return gameId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getSubChannelId() {
        return subChannelId;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Replaces the orientation read from the local config; nothing in this class checks the value.
     */
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBuglyAppId() {
        return buglyAppId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getGroMoreAppId() {
        return groMoreAppId;
    }

    public String getGroMoreAppKey() {
        return groMoreAppKey;
    }

    public String getLatestPrivacyVersion() {
        return latestPrivacyVersion;
    }

    public String getLocalCertFile() {
        return localCertFile;
    }

    public String getServerCertInfo() {
        return serverCertInfo;
    }

    public String getToken() {
        return token;
    }

    public String getPublishKey() {
        return publishKey;
    }

    public String getPublishSecret() {
        return publishSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * This and the setters below overwrite the locally configured value with whatever the caller
     * passes, including null or "".
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getNewestPckAddress() {
        return newestPckAddress;
    }

    /**
     * updatePckConfig also writes this field; whichever of the two runs last decides the address.
     */
    public void setNewestPckAddress(String newestPckAddress) {
        this.newestPckAddress = newestPckAddress;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getShareSdkUrl() {
        return shareSdkUrl;
    }

    public void setShareSdkUrl(String shareSdkUrl) {
        this.shareSdkUrl = shareSdkUrl;
    }

    public String getChildProtectUrl() {
        return childProtectUrl;
    }

    public void setChildProtectUrl(String childProtectUrl) {
        this.childProtectUrl = childProtectUrl;
    }

    public String getPersonalInfoUrl() {
        return personalInfoUrl;
    }

    public void setPersonalInfoUrl(String personalInfoUrl) {
        this.personalInfoUrl = personalInfoUrl;
    }

    public String getAccountDeleteUrl() {
        return accountDeleteUrl;
    }

    public void setAccountDeleteUrl(String accountDeleteUrl) {
        this.accountDeleteUrl = accountDeleteUrl;
    }

    /**
     * The only way supportUrl gets a value: fromJson never reads it, so it stays null until this
     * is called.
     */
    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public JSONObject getChannelParams() {
        return channelParams;
    }

    /**
     * Returns the map itself, so changes a caller makes to it are seen by this AppInfo.
     */
    public Map<String, String> getFuncAdConfigs() {
        return funcAdConfigs;
    }

    /**
     * Replaces the map that fromJson built; unlike fromJson, this stores null if null is passed.
     */
    public void setFuncAdConfigs(Map<String, String> funcAdConfigs) {
        this.funcAdConfigs = funcAdConfigs;
    }
}
