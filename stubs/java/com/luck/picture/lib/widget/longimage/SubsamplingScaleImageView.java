// Stand-in for PictureSelector 2.x: com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView (shows a long bitmap, pans vertically)
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SubsamplingScaleImageView extends View {
    public static final int ORIENTATION_0 = 0;
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int ZOOM_FOCUS_CENTER = 2;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private ImageViewState state;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private boolean panEnabled = true;
    private float scrollTop;
    private float lastTouchY;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(ImageSource imageSource, ImageViewState state) {
        this.bitmap = imageSource.getBitmap();
        this.state = state;
        scrollTop = 0;
        invalidate();
    }

    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
        invalidate();
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    // The stand-in does not zoom: these only keep the callers' settings calls.
    public void setZoomEnabled(boolean zoomEnabled) {
    }

    public void setQuickScaleEnabled(boolean quickScaleEnabled) {
    }

    public void setDoubleTapZoomDuration(int durationMs) {
    }

    public void setDoubleTapZoomStyle(int zoomStyle) {
    }

    private float scale() {
        float sx = getWidth() / (float) bitmap.getWidth();
        float sy = getHeight() / (float) bitmap.getHeight();
        float min = minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        // A saved scale below the minimum gives way to it, with no upper cap; the library also
        // caps it at its maximum scale.
        return state != null && state.getScale() > min ? state.getScale() : min;
    }

    private float maxScrollTop() {
        return Math.max(0, bitmap.getHeight() * scale() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = scale();
        scrollTop = Math.max(0, Math.min(scrollTop, maxScrollTop()));
        matrix.setScale(scale, scale);
        // Always centred across, even when wider than the view, where the library lets the user
        // pan sideways.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, -scrollTop);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!panEnabled || bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves by the finger's travel only; there is no fling as in the library.
                scrollTop += lastTouchY - event.getY();
                lastTouchY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
