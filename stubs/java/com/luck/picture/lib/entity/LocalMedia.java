// Stand-in for PictureSelector 2.x: com.luck.picture.lib.entity.LocalMedia (one picked file)
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private final String androidQToPath;
    private final String cutPath;

    /** path: the picked file's path or Uri text; androidQToPath: the app's own copy of the file, or null; cutPath: the cropped file, or null. */
    public LocalMedia(String path, String androidQToPath, String cutPath) {
        this.path = path;
        this.androidQToPath = androidQToPath;
        this.cutPath = cutPath;
    }

    public String getPath() {
        return path;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    // The system picker does not compress, and there is no separate original.
    public String getCompressPath() {
        return null;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getOriginalPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }

    public boolean isCut() {
        return cutPath != null;
    }

    public boolean isOriginal() {
        return false;
    }
}
