// Stand-in for the Polyv foundation SDK's PolyvScreenUtils.
package com.easefun.polyv.foundationsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class PolyvScreenUtils {
    /** Height for the screen width at the given ratio (height / width). */
    public static int generateHeightByRatio(Activity activity, float ratio) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        return (int) (width * ratio);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
