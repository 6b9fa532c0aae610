// Stand-in for Umeng push's UmengMessageHandler: no pushes arrive, the default notification is none.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public Notification getNotification(Context context, UMessage uMessage) {
        return null;
    }
}
