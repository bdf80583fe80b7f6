/*
 * Message of type 4 that carries no fields. toMap returns a new empty TreeMap, and toJson returns
 * the empty object from BaseMessage.
 */
package app.message;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

@MessageType(msgType = 4)
public class PingMessage extends BaseMessage {
    @Override
    public Map<String, Object> toMap() {
        return new TreeMap<>();
    }

    @Override
    public JSONObject toJson() {
        return super.toJson();
    }
}
