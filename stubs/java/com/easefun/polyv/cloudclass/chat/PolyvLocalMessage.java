// Stand-in for the Polyv live SDK's PolyvLocalMessage (a chat message to send).
package com.easefun.polyv.cloudclass.chat;

public class PolyvLocalMessage {
    private final String speakMessage;

    public PolyvLocalMessage(String speakMessage) {
        this.speakMessage = speakMessage;
    }
}
