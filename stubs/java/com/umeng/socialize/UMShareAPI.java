// Stand-in for Umeng share's UMShareAPI: sign-in answers "cancelled" unless a test sets an answer.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_INFO = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    static Map<String, String> testAnswer;
    private static final Set<SHARE_MEDIA> AUTHORIZED = EnumSet.noneOf(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * For tests only: with a map (e.g. openid, name, iconurl) getPlatformInfo completes with it and
     * ShareAction.share reports a result; null restores the "cancelled" answer.
     */
    public static void setTestAnswer(Map<String, String> answer) {
        testAnswer = answer;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (testAnswer != null) {
            AUTHORIZED.add(platform);
            listener.onComplete(platform, ACTION_GET_INFO, new HashMap<>(testAnswer));
        } else {
            listener.onCancel(platform, ACTION_GET_INFO);
        }
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return AUTHORIZED.contains(platform);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        AUTHORIZED.remove(platform);
        listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
