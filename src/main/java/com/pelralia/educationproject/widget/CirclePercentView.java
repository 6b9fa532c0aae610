/*
 * Draws a progress ring. setPercentage stores the value and invalidates the view. onDraw then
 * paints a full grey ring and a blue round-capped arc starting at 12 o'clock, both with an 8 dp
 * stroke, inside the largest square centred in the view.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环百分比: a grey ring with a coloured arc from the top, clockwise, over percentage/100 of it.
 */
public class CirclePercentView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percentage;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp converted to pixels for this screen; both paints share it so the arc lies exactly
        // over the ring.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#E4E4E4"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#1CA0F2"));
    }

    /**
     * percentage in 0..100.
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are centred on the path, so the oval is inset by half the stroke on every side.
        // Example: a 200×100 px view with a 24 px stroke gives size 100 and half 12, so the oval
        // runs from (62,12) to (138,88).
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(oval, ringPaint);
        // Zero or negative values draw only the grey ring.
        if (percentage > 0) {
            // -90 degrees is the top, and the sweep is 3.6 degrees per percent, so 25 gives 90
            // degrees clockwise.
            canvas.drawArc(oval, -90, 360 * percentage / 100, false, arcPaint);
        }
    }
}
