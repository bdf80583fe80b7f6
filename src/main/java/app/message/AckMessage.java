/*
 * Message of type 5 with no fields. toMap gives a new empty TreeMap, and toJson passes through the
 * empty object from BaseMessage.
 */
package app.message;

import annotation.MessageType;
import app.payload.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

@MessageType(msgType = 5)
public class AckMessage extends BaseMessage {
    @Override
    public Map<String, Object> toMap() {
        return new TreeMap<>();
    }

    @Override
    public JSONObject toJson() {
        return super.toJson();
    }
}
