// Stand-in for Umeng push's UmengNotificationClickHandler: the default actions do nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage uMessage) {
    }

    public void launchApp(Context context, UMessage uMessage) {
    }
}
