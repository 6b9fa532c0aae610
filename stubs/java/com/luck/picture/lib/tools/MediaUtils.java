// Stand-in for PictureSelector 2.x: com.luck.picture.lib.tools.MediaUtils
package com.luck.picture.lib.tools;

public final class MediaUtils {

    private MediaUtils() {
    }

    /** An image more than three times as tall as wide is a long image. */
    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > width * 3;
    }
}
