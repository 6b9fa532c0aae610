/*
 * Draws a vertical picker by hand: five rows high with two divider lines around the centre row. A
 * drag changes the selected index one row at a time and keeps the leftover distance as offset,
 * which onDraw adds to every row's position. Release resets the offset so the selected row snaps
 * to the centre. setData, setSelectedItemPosition and the colour setters all redraw.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.pelralia.educationproject.picker.PickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: shows five rows with the selected one in the middle; dragging moves the selection
 * one row per row height. A PickerItem shows its wheel text, anything else its toString().
 */
public class WheelView extends View {

    /**
     * Sets the measured height (rows times row height) and, halved, how many rows onDraw visits
     * around the selection.
     */
    private static final int VISIBLE_ROWS = 5;

    /**
     * Holds the caller's items by copy of the list, so later changes to the caller's list do not
     * show.
     */
    private final List<Object> data = new ArrayList<>();
    private int selectedPosition;
    private int normalItemTextColor = Color.parseColor("#999999");
    private int selectedItemTextColor = Color.parseColor("#333333");
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height in px, fixed at 40 dp at construction.
     */
    private final float rowHeight;
    private float lastY;
    /**
     * Drag distance in px not yet turned into a selection change; kept within about half a row
     * unless at either end.
     */
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Example: 40 dp at density 3.0 is 120 px, making the default view 600 px tall.
        rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#E4E4E4"));
        linePaint.setStrokeWidth(1);
    }

    /**
     * Replaces the rows and selects the first one.
     */
    public void setData(List<?> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // The selection always resets to row 0, even if the old index is still valid.
        selectedPosition = 0;
        offset = 0;
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        // Out-of-range positions are ignored and the current selection stays.
        if (position >= 0 && position < data.size()) {
            selectedPosition = position;
            offset = 0;
            invalidate();
        }
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /**
     * Null when the wheel has no rows.
     */
    public Object getSelectedItemData() {
        // Guards the empty case; otherwise selectedPosition is within range because every path
        // that changes it checks the bounds.
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    public void setNormalItemTextColor(int color) {
        normalItemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants five rows of height, but resolveSize lets an exact or smaller parent limit win.
        int height = resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The selected row is drawn at this centre, between the two divider lines.
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moves the text baseline so glyphs centre on y rather than sit on it.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // half is 3, so up to seven rows are drawn: one past each visible edge, so rows sliding in
        // during a drag already show.
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = selectedPosition - half; i <= selectedPosition + half; i++) {
            if (i < 0 || i >= data.size()) continue;
            // Example: rowHeight 120, offset 30, selection 5: row 6 is drawn at centreY + 150.
            float y = centerY + (i - selectedPosition) * rowHeight + offset;
            textPaint.setColor(i == selectedPosition ? selectedItemTextColor : normalItemTextColor);
            canvas.drawText(textOf(data.get(i)), centerX, y + baseline, textPaint);
        }
    }

    private String textOf(Object item) {
        if (item instanceof PickerItem) {
            // PickerItem rows show their wheel text; String.valueOf turns a null into "null"
            // instead of failing.
            return String.valueOf(((PickerItem) item).getWheelText());
        }
        return String.valueOf(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents such as a ScrollView from taking the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the move since the last event, not since the down point.
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by more than half a row selects the previous row, and up the next.
                while (offset > rowHeight / 2 && selectedPosition > 0) {
                    selectedPosition--;
                    offset -= rowHeight;
                }
                // At the last row the offset is not reduced, so the rows can be pulled past the
                // end until release.
                while (offset < -rowHeight / 2 && selectedPosition < data.size() - 1) {
                    selectedPosition++;
                    offset += rowHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Leftover offset is dropped, so the selection snaps to the centre with no fling.
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
