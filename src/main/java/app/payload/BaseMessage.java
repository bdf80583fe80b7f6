/*
 * Base for messages that expose their content as a map and, optionally, as JSON. The message type
 * comes from the MessageType annotation on the concrete class.
 */
package app.payload;

import java.util.Map;

import org.json.JSONObject;

import annotation.MessageType;

public abstract class BaseMessage {

    /**
     * 使用map存消息内容
     */
    public abstract Map<String, Object> toMap();

    /**
     * @return 如果需要json格式 请重写此方法
     */
    public JSONObject toJson() {
        return new JSONObject();
    }

    /**
     * 将toJson方法中的jsonObject转换成String
     */
    public String toJsonString() {
        return toJson().toString();
    }

    /**
     * 获取消息类型
     */
    public int getMsgType() {
        // getClass() returns the runtime subclass, so that subclass's own annotation is read. A
        // subclass without the annotation yields 0.
        MessageType messageType = getClass().getAnnotation(MessageType.class);
        return messageType != null ? messageType.msgType() : 0;
    }
}
