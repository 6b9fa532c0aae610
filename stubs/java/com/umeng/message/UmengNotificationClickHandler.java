// Stand-in for Umeng push's UmengNotificationClickHandler: a tap opens the app, or the custom action of a
// "go_custom" message; the default actions do nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /** The user taps the message's notification. */
    public void handleMessage(Context context, UMessage uMessage) {
        if (UMessage.NOTIFICATION_GO_CUSTOM.equals(uMessage.after_open)) {
            dealWithCustomAction(context, uMessage);
        } else {
            launchApp(context, uMessage);
        }
    }

    public void dealWithCustomAction(Context context, UMessage uMessage) {
    }

    public void launchApp(Context context, UMessage uMessage) {
    }
}
