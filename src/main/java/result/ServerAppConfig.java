/*
 * Extends the message 1 reply reader with app settings: several string fields, an orientation int
 * that is 0 when absent, and a map built from the funcAdConfigs object.
 */
package result;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import response.PrivacyVersionResult;

/**
 * 服务器应用配置(消息 1), 同一应答也带隐私政策版本
 */
public class ServerAppConfig extends PrivacyVersionResult {

    public ServerAppConfig(JSONObject data) {
        super(data);
    }

    /**
     * Copies each key of funcAdConfigs into a new HashMap with its value as a string; e.g.
     * {"a":1,"b":"x"} becomes a="1", b="x". A missing or non-object field gives an empty map,
     * never null.
     */
    public Map<String, String> getFuncAdConfigs() {
        Map<String, String> configs = new HashMap<>();
        JSONObject json = data.optJSONObject("funcAdConfigs");
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                configs.put(key, json.optString(key));
            }
        }
        return configs;
    }

    public String getAppKey() {
        return data.optString("appKey");
    }

    public String getSupportUrl() {
        return data.optString("supportUrl");
    }

    public String getAccountDeleteUrl() {
        return data.optString("accountDeleteUrl");
    }

    public int getOrientation() {
        return data.optInt("orientation");
    }

    public String getNewestPckAddress() {
        return data.optString("newestPckAddress");
    }
}
