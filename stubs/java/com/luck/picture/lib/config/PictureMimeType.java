// Stand-in for PictureSelector 2.x: com.luck.picture.lib.config.PictureMimeType
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Choose mode for images. */
    public static int ofImage() {
        return 1;
    }
}
