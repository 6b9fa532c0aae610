// Stand-in for PictureSelector 2.x: com.luck.picture.lib.widget.longimage.ImageViewState
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

public class ImageViewState {
    private final float scale;

    /** Scale 0 lets the view use its minimum scale; the stand-in shows the image from its top, upright. */
    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
