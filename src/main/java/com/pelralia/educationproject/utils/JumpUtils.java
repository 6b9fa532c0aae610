package com.pelralia.educationproject.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.pelralia.educationproject.widget.ToastUtil;

/**
 * 页面跳转
 */
public class JumpUtils {

    /**
     * Runs a jump that the launch intent asks for. Nothing in the app puts one on MainActivity's
     * intent, so there is nothing to open.
     */
    public static void handle(Activity activity, boolean flag) {
    }

    /**
     * 消息跳转 (message type "6", a new version): the update page.
     */
    public static void jump(Activity activity) {
        openUpdatePage(activity);
    }

    /**
     * 新版本更新: the app's page in the app market.
     */
    public static void openUpdatePage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, "未找到应用市场");
        }
    }
}
