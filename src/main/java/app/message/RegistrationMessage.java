/*
 * Message of type 275 about a user's registration: apcId, cpUserId, a registrationId, an
 * isRegister int and two long times, all set in the constructor. toJson writes all six fields,
 * while toMap carries only cpUserId.
 */
package app.message;

import com.lanrelor.reunion.utils.ReunionLog;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(msgType = 275)
public class RegistrationMessage extends BaseMessage {
    private int apcId;
    private int cpUserId;
    private String registrationId;
    private int isRegister;
    private long lastGameLoginTime;
    private long gameRegTime;

    public RegistrationMessage(int apcId, int cpUserId, String registrationId, int isRegister, long lastGameLoginTime, long gameRegTime) {
        this.apcId = apcId;
        this.cpUserId = cpUserId;
        this.registrationId = registrationId;
        this.isRegister = isRegister;
        this.lastGameLoginTime = lastGameLoginTime;
        this.gameRegTime = gameRegTime;
    }

    @Override
    public Map<String, Object> toMap() {
        // Callers of toMap therefore see a single entry regardless of the other fields; for
        // example, cpUserId 42 gives {cpUserId=42}.
        Map<String, Object> map = new TreeMap<>();
        map.put("cpUserId", cpUserId);
        return map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("apcId", apcId);
            object.put("cpUserId", cpUserId);
            object.put("registrationId", registrationId);
            object.put("isRegister", isRegister);
            // The two times are put as longs, so they keep their full 64-bit range in the JSON. A
            // null registrationId is dropped from the object.
            object.put("lastGameLoginTime", lastGameLoginTime);
            object.put("gameRegTime", gameRegTime);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return object;
    }
}
