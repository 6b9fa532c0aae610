/*
 * Static logging facade: messages go to Logcat at debug level only while enabled, under the given
 * tag or the default one. debug() delegates to d(), and init() keeps the old default tag when
 * given null or empty.
 */
package common.log.core;

import android.util.Log;

/**
 * The app's logger (every Logger import points here): writes to Logcat while enabled.
 */
public class Logger {
    private static boolean enabled = true;
    private static String defaultTag = "education";

    public static void init(boolean isEnabled, String tag) {
        enabled = isEnabled;
        if (tag != null && !tag.isEmpty()) {
            defaultTag = tag;
        }
    }

    public static void d(String msg) {
        d(defaultTag, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }
}
