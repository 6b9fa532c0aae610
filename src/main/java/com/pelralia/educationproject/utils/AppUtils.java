/*
 * Static helpers shared across the app. Text-to-number and object-to-text conversions return 0 or
 * an empty string instead of throwing, and several other helpers go through toStringSafe so that
 * null input is accepted. The date helpers accept server times either as "yyyy-MM-dd HH:mm:ss" or
 * in ISO form with a T, converting through formatIsoDate and parseDateTime. The money helpers go
 * through BigDecimal. The system actions (keyboard, browser, clipboard, gallery) catch or skip
 * failures rather than crash.
 */
package com.pelralia.educationproject.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import common.log.core.Logger;

/**
 * 通用工具: text, numbers, dates, screen sizes and a few system actions.
 */
public class AppUtils {

    /**
     * Used by formatDateTime and for all parsing in parseDateTime.
     */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * null and "null" give "".
     */
    public static String toStringSafe(Object value) {
        if (value == null) {
            return "";
        }
        String s = String.valueOf(value);
        // Also turns objects whose text is literally "null", such as a string holding that word,
        // into an empty string.
        return "null".equals(s) ? "" : s;
    }

    /**
     * 0 when the text is not a whole number.
     */
    public static int toIntSafe(String value) {
        try {
            // Trims first, so " 12 " gives 12. A null value throws inside the try and also gives
            // 0, as do "1.5" and numbers beyond the int range.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDoubleSafe(String value) {
        try {
            // Follows the same rules as toIntSafe: " 1.5 " gives 1.5, while null or non-numeric
            // text gives 0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive sizes to the nearest pixel: 10dp at density
        // 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so text sizes follow it.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 隐藏软键盘 of the activity's focused view.
     */
    public static void hideSoftKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            // Only an Activity has a focused view and a window to hide the keyboard from.
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies the window token.
            view = ((Activity) context).getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * MD5, 32 lowercase hex characters.
     */
    public static String md5LowerCase(String text) {
        try {
            // Null text is hashed as empty text, because it goes through toStringSafe.
            byte[] digest = MessageDigest.getInstance("MD5").digest(toStringSafe(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 and formatting with %02x give exactly two digits per byte:
                // byte -1 gives "ff" and byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure gives an empty string instead of an exception.
            return "";
        }
    }

    /**
     * 显示/隐藏密码, keeping the cursor at the end.
     */
    public static void setPasswordVisible(EditText editText, boolean visible) {
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor after the last character once the transformation has been changed.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 用浏览器打开
     */
    public static void openUrl(Context context, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A missing browser or a malformed URL is only logged.
            Logger.d("openUrl====" + e.toString());
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            // Only NameNotFoundException is turned into false; any other exception propagates.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 保存到相册: adds the image file to the system gallery.
     */
    public static void saveImageToGallery(Context context, String path) {
        File file = new File(path);
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (Exception e) {
            // A failed insert is only logged, and the scan broadcast below still runs.
            Logger.d("saveImageToGallery====" + e.toString());
        }
        // Asks the media scanner to index the file so that it shows up in the gallery.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 复制到剪贴板
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Null text is copied as an empty string.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", toStringSafe(text)));
        }
    }

    public static String getCurrentTime(String pattern) {
        return formatTime(System.currentTimeMillis(), pattern);
    }

    public static String getCurrentTimestamp() {
        // Milliseconds since the epoch, as decimal text.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String formatTime(long millis, String pattern) {
        // Creates a new formatter on each call because SimpleDateFormat instances are not
        // thread-safe. Locale.CHINA fixes the formatting locale regardless of device settings.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(long millis) {
        return formatTime(millis, DATE_TIME_PATTERN);
    }

    /**
     * Server time "2021-05-03T10:20:30.123" as "2021-05-03 10:20:30.123"; null gives "".
     */
    public static String formatIsoDate(String isoTime) {
        // Replaces every T and keeps any fraction of a second.
        return toStringSafe(isoTime).replace("T", " ");
    }

    /**
     * 日期部分 (yyyy-MM-dd) of a server time.
     */
    public static String getDatePart(String time) {
        String s = formatIsoDate(time);
        // Keeps the first ten characters, so "2021-05-03T10:20:30" gives "2021-05-03". Shorter
        // text comes back whole.
        return s.length() > 10 ? s.substring(0, 10) : s;
    }

    /**
     * Re-formats a "yyyy-MM-dd HH:mm:ss" time with the pattern; text that does not parse is
     * returned unchanged.
     */
    public static String formatDate(String time, String pattern) {
        Date date = parseDateTime(time);
        // Also accepts ISO times, because parseDateTime swaps the T for a space. For example,
        // "2021-05-03 10:20:30" with "MM-dd" gives "05-03".
        return date == null ? toStringSafe(time) : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 刚刚 / N分钟前 / N小时前 / N天前 for a "yyyy-MM-dd HH:mm:ss" time, the date after 30 days.
     */
    public static String getRelativeTime(String time) {
        Date date = parseDateTime(time);
        if (date == null) {
            return toStringSafe(time);
        }
        // Integer division rounds down: 90 minutes gives "1小时前" and 47 hours gives "1天前". A time
        // in the future gives a negative count and falls into "刚刚".
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return minutes / 60 + "小时前";
        } else if (minutes < 60 * 24 * 30) {
            return minutes / (60 * 24) + "天前";
        }
        // Times 30 days old or older show only the date.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String getRelativeTimeIso(String isoTime) {
        // Gives the same output for an ISO server time.
        return getRelativeTime(formatIsoDate(isoTime));
    }

    private static Date parseDateTime(String time) {
        String s = formatIsoDate(time);
        if (s.length() > 19) {
            // Drops the fraction after the seconds so that "...10:20:30.123" parses. A date-only
            // string does not reach the time fields, so parsing fails and null is returned.
            s = s.substring(0, 19);
        }
        try {
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Amount with two decimals, e.g. 12.5 gives "12.50".
     */
    public static String formatYuan(double amount) {
        // Rounds half up at two places. For example, 2.675 gives "2.68", because
        // BigDecimal.valueOf keeps the decimal text of the double.
        return formatDecimalWithScale(amount, 2);
    }

    /**
     * As formatYuan, and logs the amount.
     */
    public static String formatYuanLogged(double amount) {
        String s = formatYuan(amount);
        Logger.d("formatYuan====" + amount + "====" + s);
        return s;
    }

    /**
     * Two decimals at most, trailing zeros dropped: 12.50 gives "12.5", 12.00 gives "12".
     */
    public static String formatYuanWithZeroTrim(double amount) {
        // toPlainString avoids exponent form after stripping zeros: 100.0 strips to 1E+2 but
        // prints as "100", and 12.345 gives "12.35".
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * The number without trailing zeros or exponent: 30.0 gives "30", 2.25 gives "2.25".
     */
    public static String formatPlainNumber(double number) {
        // Nothing is rounded here, so the sum 0.1 + 0.2 prints as 0.30000000000000004.
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }

    /**
     * Rounded half up to scale decimals: (37.5, 1) gives "37.5", (2.0, 2) gives "2.00".
     */
    public static String formatDecimalWithScale(double number, int scale) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 1.005 with scale 2
        // rounds to "1.01", not down as its binary value would.
        return BigDecimal.valueOf(number).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
