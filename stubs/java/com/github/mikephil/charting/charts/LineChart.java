// Stand-in for MPAndroidChart 3.1: com.github.mikephil.charting.charts.LineChart (keeps its data and draws it as simple polylines)
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {
    /**
     * The description and legend only hold the callers' settings: onDraw never draws them, while
     * MPAndroidChart draws both when they are enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat labelFormat = new DecimalFormat("0.#");
    private LineData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean drawGridBackground;
    private boolean drawBorders;
    private int borderColor = Color.BLACK;
    private float borderWidth = 1f;
    private float extraBottomOffset;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** Kept for callers; the stand-in draws the left axis only. */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** Redraws after the data (and LineData.notifyDataChanged()) changed. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    /** Border width in dp. */
    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    /** Extra room below the chart in dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    // The stand-in neither logs, animates nor handles touches: these only keep the callers' settings calls.
    public void setLogEnabled(boolean enabled) {
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();
        paint.setAntiAlias(true);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }

        float yMin = axisLeft.getAxisMinimum(data.getYMin());
        float yMax = axisLeft.getAxisMaximum(data.getYMax());
        // A flat y range only raises the top by 1 (all values 5 give an axis from 5 to 6), while
        // MPAndroidChart widens it by 1 each way; the x range below instead widens by 0.5 each
        // way.
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        float xMin = xAxis.getAxisMinimum(data.getXMin());
        float xMax = xAxis.getAxisMaximum(data.getXMax());
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }

        // Content area, less the room the axis labels take.
        RectF content = new RectF(getPaddingLeft() + dp(8), getPaddingTop() + dp(8),
                getWidth() - getPaddingRight() - dp(8), getHeight() - getPaddingBottom() - dp(extraBottomOffset));
        int yCount = axisLeft.getLabelCount();
        boolean drawYLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        if (drawYLabels) {
            paint.setTextSize(dp(axisLeft.getTextSize()));
            float widest = 0;
            for (int i = 0; i < yCount; i++) {
                widest = Math.max(widest, paint.measureText(labelFormat.format(yMin + (yMax - yMin) * i / (yCount - 1))));
            }
            content.left += widest + dp(4);
        }
        boolean drawXLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        // BOTH_SIDED and BOTTOM_INSIDE are both drawn as labels below the content, while
        // MPAndroidChart draws them on both sides or inside the content.
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        float xLabelHeight = dp(xAxis.getTextSize()) + dp(4);
        if (drawXLabels) {
            if (xOnTop) {
                content.top += xLabelHeight;
            } else {
                content.bottom -= xLabelHeight;
            }
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }

        // Left axis: grid lines and labels at labelCount even steps.
        for (int i = 0; i < yCount; i++) {
            // Labels split the range evenly rather than at MPAndroidChart's rounded intervals:
            // yMin 0, yMax 7 and 6 labels give 0, 1.4, 2.8, 4.2, 5.6 and 7.
            float value = yMin + (yMax - yMin) * i / (yCount - 1);
            float y = mapY(value, yMin, yMax, content);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                strokePaint(axisLeft.getGridColor(), axisLeft.getGridLineWidth());
                paint.setPathEffect(axisLeft.getGridDashPathEffect());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (drawYLabels) {
                textPaint(axisLeft.getTextColor(), axisLeft.getTextSize(), Paint.Align.RIGHT);
                canvas.drawText(labelFormat.format(value), content.left - dp(4), y + paint.getTextSize() / 3, paint);
            }
        }

        // X axis: a grid line and label at every step of at least 1 that fits labelCount labels.
        float step = Math.max(1f, (float) Math.ceil((xMax - xMin) / xAxis.getLabelCount()));
        // Steps start at the first whole x: xMin 0, xMax 30 and 6 labels give step 5, so 0, 5 and
        // so on to 30, while MPAndroidChart picks rounded intervals instead.
        for (float x = (float) Math.ceil(xMin); x <= xMax; x += step) {
            float px = mapX(x, xMin, xMax, content);
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                strokePaint(xAxis.getGridColor(), xAxis.getGridLineWidth());
                paint.setPathEffect(xAxis.getGridDashPathEffect());
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
            if (drawXLabels) {
                String label = labelFormat.format(x);
                textPaint(xAxis.getTextColor(), xAxis.getTextSize(), Paint.Align.CENTER);
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = paint.measureText(label) / 2;
                    px = Math.max(half, Math.min(getWidth() - half, px));
                }
                float baseline = xOnTop ? content.top - dp(4) : content.bottom + xLabelHeight - dp(2);
                canvas.drawText(label, px, baseline, paint);
            }
        }

        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            strokePaint(axisLeft.getAxisLineColor(), 1f);
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            strokePaint(xAxis.getAxisLineColor(), 1f);
            float y = xOnTop ? content.top : content.bottom;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (drawBorders) {
            strokePaint(borderColor, borderWidth);
            canvas.drawRect(content, paint);
        }

        // Only LineDataSet instances are drawn; any other ILineDataSet implementation is skipped,
        // though MPAndroidChart would draw it.
        for (ILineDataSet set : data.getDataSets()) {
            if (set instanceof LineDataSet) {
                drawDataSet(canvas, (LineDataSet) set, content, xMin, xMax, yMin, yMax);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, RectF content, float xMin, float xMax, float yMin, float yMax) {
        List<Entry> entries = set.getValues();
        if (entries.isEmpty()) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = mapX(entries.get(i).getX(), xMin, xMax, content);
            float y = mapY(entries.get(i).getY(), yMin, yMax, content);
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }

        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            // The fill always closes at the content bottom, while MPAndroidChart's default fill
            // stops at zero when the data crosses it.
            fill.lineTo(mapX(entries.get(entries.size() - 1).getX(), xMin, xMax, content), content.bottom);
            fill.lineTo(mapX(entries.get(0).getX(), xMin, xMax, content), content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }

        strokePaint(set.getColor(), set.getLineWidth());
        paint.setPathEffect(set.getDashPathEffect());
        canvas.drawPath(line, paint);

        for (Entry e : entries) {
            float x = mapX(e.getX(), xMin, xMax, content);
            float y = mapY(e.getY(), yMin, yMax, content);
            if (set.isDrawCirclesEnabled()) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                if (set.getCircleHoleRadius() > 0 && set.getCircleHoleRadius() < set.getCircleRadius()) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getY()) : labelFormat.format(e.getY());
                textPaint(set.getValueTextColor(), set.getValueTextSize(), Paint.Align.CENTER);
                float above = set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0;
                canvas.drawText(text, x, y - above - dp(3), paint);
            }
        }
    }

    private float mapX(float x, float xMin, float xMax, RectF content) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float mapY(float y, float yMin, float yMax, RectF content) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private void strokePaint(int color, float widthDp) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
    }

    private void textPaint(int color, float sizeDp, Paint.Align align) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(dp(sizeDp));
        paint.setTextAlign(align);
    }
}
