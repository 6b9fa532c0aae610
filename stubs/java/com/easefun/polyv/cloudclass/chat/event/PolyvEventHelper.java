// Stand-in for the Polyv live SDK's PolyvEventHelper: reads a chat event object from its JSON message.
package com.easefun.polyv.cloudclass.chat.event;

import com.google.gson.Gson;

public class PolyvEventHelper {
    public static <T> T getEventObject(Class<T> type, String message, String event) {
        try {
            return new Gson().fromJson(message, type);
        } catch (Exception e) {
            return null;
        }
    }
}
