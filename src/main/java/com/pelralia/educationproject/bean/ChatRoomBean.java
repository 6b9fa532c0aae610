package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * One chat-room line: a sender name and the text sent.
 */
public class ChatRoomBean implements Serializable {

    private String UserName;
    private String Message;

    public ChatRoomBean(String UserName, String Message) {
        this.UserName = UserName;
        this.Message = Message;
    }

    public String getUserName() {
        return UserName;
    }

    public String getMessage() {
        return Message;
    }
}
