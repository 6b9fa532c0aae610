// Stand-in for BadgeView (q.rorbin): q.rorbin.badgeview.QBadgeView (draws a number badge over its target)
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BadgeDrawable drawable = new BadgeDrawable();
    private View targetView;
    private int gravity = Gravity.END | Gravity.TOP;
    private int badgeNumber;
    // Dragging the badge off is not offered, so the listener is only kept.
    private OnDragStateChangedListener dragStateChangedListener;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
    }

    /** Draws the badge in the target's overlay, so the target stays where it is in its parent. */
    @Override
    public Badge bindTarget(final View targetView) {
        // A null target just detaches the badge, unlike BadgeView, which throws
        // IllegalStateException for a null target.
        if (this.targetView != null) {
            this.targetView.getOverlay().remove(drawable);
        }
        this.targetView = targetView;
        if (targetView != null) {
            drawable.setBounds(0, 0, targetView.getWidth(), targetView.getHeight());
            targetView.getOverlay().add(drawable);
            targetView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (v == QBadgeView.this.targetView) {
                        drawable.setBounds(0, 0, right - left, bottom - top);
                    }
                }
            });
        }
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        // Any gravity is taken here: a horizontal part that is not left or centre puts the badge
        // at the right, and a vertical part that is not bottom or centre puts it at the top;
        // BadgeView instead throws IllegalStateException for combinations it does not support.
        this.gravity = gravity;
        refresh();
        return this;
    }

    /** 0 hides the badge, a negative number shows a dot, above 99 shows "99+". */
    @Override
    public Badge setBadgeNumber(int badgeNum) {
        this.badgeNumber = badgeNum;
        refresh();
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener l) {
        this.dragStateChangedListener = l;
        return this;
    }

    private void refresh() {
        drawable.invalidateSelf();
        if (targetView != null) {
            targetView.invalidate();
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void drawBadge(Canvas canvas, Rect bounds) {
        if (badgeNumber == 0) {
            return;
        }
        String text = badgeNumber < 0 ? "" : badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        float height = text.isEmpty() ? dp(8) : textPaint.getTextSize() + dp(4);
        float width = text.isEmpty() ? height : Math.max(height, textPaint.measureText(text) + dp(8));
        float margin = dp(1);
        int absolute = Gravity.getAbsoluteGravity(gravity, targetView == null ? LAYOUT_DIRECTION_LTR : targetView.getLayoutDirection());
        float left;
        switch (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                left = bounds.left + margin;
                break;
            case Gravity.CENTER_HORIZONTAL:
                left = bounds.exactCenterX() - width / 2;
                break;
            default:
                left = bounds.right - margin - width;
        }
        float top;
        switch (absolute & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                top = bounds.bottom - margin - height;
                break;
            case Gravity.CENTER_VERTICAL:
                top = bounds.exactCenterY() - height / 2;
                break;
            default:
                top = bounds.top + margin;
        }
        RectF rect = new RectF(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, height / 2, height / 2, backgroundPaint);
        if (!text.isEmpty()) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    private class BadgeDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            drawBadge(canvas, getBounds());
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
