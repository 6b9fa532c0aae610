// Stand-in for PictureSelector 2.x: com.luck.picture.lib.entity.LocalMedia (one picked file)
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private final String androidQToPath;

    /** path: the picked file's path or Uri text; androidQToPath: the app's own copy of the file, or null. */
    public LocalMedia(String path, String androidQToPath) {
        this.path = path;
        this.androidQToPath = androidQToPath;
    }

    public String getPath() {
        return path;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    // The system picker neither compresses nor crops, and there is no separate original.
    public String getCompressPath() {
        return null;
    }

    public String getCutPath() {
        return null;
    }

    public String getOriginalPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }

    public boolean isCut() {
        return false;
    }

    public boolean isOriginal() {
        return false;
    }
}
