// Stand-in for Umeng push's UmengMessageHandler: a received message asks for its notification; the default is none.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    /** A push message arrives. */
    public void handleMessage(Context context, UMessage uMessage) {
        getNotification(context, uMessage);
    }

    public Notification getNotification(Context context, UMessage uMessage) {
        return null;
    }
}
