package com.pelralia.educationproject.mvp.product.event;

/**
 * Chat room message. (type, content): 1 = my message to show as danmaku, 5 = danmaku to send as
 * chat. (message, event, parseObject, userId): a message from the chat socket.
 */
public class ChatEvent {
    private int type;
    private String content;
    private String message;
    private String event;
    private String parseObject;
    private String userId;

    public ChatEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public ChatEvent(String message, String event, String parseObject, String userId) {
        this.message = message;
        this.event = event;
        this.parseObject = parseObject;
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public String getEvent() {
        return event;
    }

    public String getParseObject() {
        return parseObject;
    }

    public String getUserId() {
        return userId;
    }
}
