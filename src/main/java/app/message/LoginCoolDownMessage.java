/*
 * Message of type 294 carrying a loginType and a cancelCoolDown int. Both are set by the
 * constructor and emitted under the same keys by toMap and toJson.
 */
package app.message;

import com.lanrelor.reunion.utils.ReunionLog;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(msgType = 294)
public class LoginCoolDownMessage extends BaseMessage {
    private int loginType;
    private int cancelCoolDown;

    public LoginCoolDownMessage(int loginType, int cancelCoolDown) {
        this.loginType = loginType;
        this.cancelCoolDown = cancelCoolDown;
    }

    @Override
    public Map<String, Object> toMap() {
        // Sorted keys put cancelCoolDown before loginType, the reverse of put order.
        Map<String, Object> map = new TreeMap<>();
        map.put("loginType", loginType);
        map.put("cancelCoolDown", cancelCoolDown);
        return map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("loginType", loginType);
            object.put("cancelCoolDown", cancelCoolDown);
        } catch (JSONException e) {
            // Failures are only logged. Both values are ints, so no key is ever dropped for null.
            ReunionLog.printStackTrace(e);
        }
        return object;
    }
}
