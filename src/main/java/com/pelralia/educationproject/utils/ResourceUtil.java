package com.pelralia.educationproject.utils;

import android.content.Context;

/**
 * 资源
 */
public class ResourceUtil {

    /**
     * null when there is no context yet.
     */
    public static String getString(Context context, int resId) {
        return context == null ? null : context.getString(resId);
    }
}
