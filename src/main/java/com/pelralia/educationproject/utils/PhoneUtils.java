package com.pelralia.educationproject.utils;

/**
 * 手机号
 */
public class PhoneUtils {

    /**
     * Hides the middle four digits: "13812345678" gives "138****5678". Shorter text is returned as
     * is; null gives "".
     */
    public static String formatPhone(String phone) {
        String s = AppUtils.toStringSafe(phone);
        if (s.length() < 11) {
            return s;
        }
        return s.substring(0, 3) + "****" + s.substring(7);
    }
}
