/*
 * Reserves space after chosen items of a linear RecyclerView and paints a drawable divider in it.
 * hasDivider decides for each child from its adapter position, the start/end/count window and the
 * adapter size. getItemOffsets uses that decision to open a gap of dividerSize pixels below or to
 * the right of the item. onDraw places the drawable in the same gap, across the list's padded
 * width or height minus inset on both sides.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider from a drawable for a linear list. Only items whose adapter position is in
 * [start, end) and below count get a divider after them (see setRange); without a range every
 * item but the last does. inset is left/right (vertical) or top/bottom (horizontal) padding in px.
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final int inset;
    /**
     * The defaults 0 and Integer.MAX_VALUE leave the window open, so only the last-item rule
     * limits dividers.
     */
    private int start = 0;
    private int end = Integer.MAX_VALUE;
    private int count = Integer.MAX_VALUE;

    public CustomDecoration(Context context, int orientation, int drawableRes, int inset) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.orientation = orientation;
        this.inset = inset;
    }

    /**
     * Dividers after positions start..end-1, and never at or after position count.
     */
    public void setRange(int start, int end, int count) {
        this.start = start;
        this.end = end;
        this.count = count;
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        // A child being removed or not yet bound reports NO_POSITION; it gets no offset and no
        // divider.
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) return false;
        // Example: setRange(1, 4, 3) with 10 items gives dividers after positions 1 and 2 only,
        // because position 3 fails position < count.
        return position >= start && position < end && position < count && position < adapter.getItemCount() - 1;
    }

    private int dividerSize() {
        if (divider == null) return 0;
        // A shape without a size reports -1.
        return Math.max(0, orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Resetting outRect also matters for a recycled view that had a divider at its previous
        // position.
        if (!hasDivider(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // The gap goes below the item in vertical lists and to its right in horizontal ones,
            // where onDraw paints.
            outRect.set(0, 0, 0, dividerSize());
        } else {
            outRect.set(0, 0, dividerSize(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) continue;
            // Children of a RecyclerView carry RecyclerView.LayoutParams, so the cast holds for
            // every child.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The margin is added so the divider sits in the decoration's gap and not over the
                // item's margin. translationY makes it move along with animated items.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft() + inset, top,
                        parent.getWidth() - parent.getPaddingRight() - inset, top + dividerSize());
            } else {
                // Same placement as the vertical case, along the x axis, using the right margin
                // and translationX.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop() + inset,
                        left + dividerSize(), parent.getHeight() - parent.getPaddingBottom() - inset);
            }
            divider.draw(c);
        }
    }
}
