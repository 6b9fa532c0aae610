/*
 * Reports and clears Glide's image cache. getImageCacheSize walks the photo cache directory
 * recursively with getFolderSize, then turns the byte total into a short KB, MB or GB label
 * through formatSize and trim. clearCache empties the memory cache on the calling thread and the
 * disk cache on a new thread. It then posts the outcome to the UI thread through
 * ClearCacheCallback.
 */
package com.pelralia.educationproject.utils;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 图片缓存 (Glide): its size and clearing it.
 */
public class CacheUtil {

    public interface ClearCacheCallback {
        void onResult(boolean success, String resultStr);
    }

    /**
     * Size of the image disk cache, e.g. "0KB", "35.2KB", "1.25MB".
     */
    public static String getImageCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        // A missing cache directory counts as 0 bytes, which formats as "0KB".
        return formatSize(dir == null ? 0 : getFolderSize(dir));
    }

    /**
     * Clears the memory cache at once and the disk cache on a worker thread; the callback runs on
     * the UI thread.
     */
    public static void clearCache(final Activity activity, final ClearCacheCallback callback) {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the
        // split, so this method has to be called from the UI thread.
        Glide.get(activity).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                String result;
                try {
                    Glide.get(activity).clearDiskCache();
                    success = true;
                    // On success the reported size is the fixed label "0KB"; the directory is not
                    // measured again.
                    result = "0KB";
                } catch (Exception e) {
                    success = false;
                    result = "清理失败";
                }
                final boolean ok = success;
                final String resultStr = result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(ok, resultStr);
                    }
                });
            }
        }).start();
    }

    /**
     * Sums file lengths depth-first; a directory whose listFiles returns null adds 0 instead of
     * failing.
     */
    private static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long bytes) {
        // Example: 500 bytes is 0.488 KB, shown as "0.49KB"; 1,310,720 bytes is 1280 KB, which is
        // not below 1024, so it becomes 1.25 MB, shown as "1.25MB".
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return trim(kb) + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return trim(mb) + "MB";
        }
        // Sizes of 1024 MB or more are shown in GB, the largest unit.
        return trim(mb / 1024) + "GB";
    }

    private static String trim(double value) {
        // Rounds half up to two decimals and then drops trailing zeros, so 35.20 prints as "35.2".
        // toPlainString keeps 20.00, stripped to 2E+1, printing as "20".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
