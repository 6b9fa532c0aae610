// Stand-in for the Polyv SDK's bundled blankj ScreenUtils.
package com.easefun.polyv.thirdpart.blankj.utilcode.util;

import android.content.res.Resources;

public class ScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
