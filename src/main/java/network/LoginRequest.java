package network;

import app.payload.BaseMessage;

/**
 * 请求体: 一条发往服务器的消息
 */
public class LoginRequest {

    private BaseMessage message;

    public void setMessage(BaseMessage message) {
        this.message = message;
    }

    /**
     * Same as setMessage: a request carries one message.
     */
    public void addMessage(BaseMessage message) {
        setMessage(message);
    }

    public BaseMessage getMessage() {
        return message;
    }
}
