/*
 * Exposes string fields of a message 1 reply by key; each getter returns an empty string when its
 * key is absent, so callers cannot tell a missing value from an empty one. ServerAppConfig extends
 * it with app settings read from the same data.
 */
package response;

import org.json.JSONObject;

import network.RequestResult;

/**
 * 隐私政策版本(消息 1)
 */
public class PrivacyVersionResult extends RequestResult {

    public PrivacyVersionResult(JSONObject data) {
        super(data);
    }

    public String getLatestVersion() {
        return data.optString("latestVersion");
    }

    public String getUserAgreement() {
        return data.optString("userAgreement");
    }

    public String getPrivacyPolicy() {
        return data.optString("privacyPolicy");
    }

    public String getShareSdkUrl() {
        return data.optString("shareSdkUrl");
    }

    public String getChildProtectUrl() {
        return data.optString("childProtectUrl");
    }

    public String getPersonalInfoUrl() {
        return data.optString("personalInfoUrl");
    }
}
