/*
 * Draws a round stamp-style indicator: a solid outer ring and a dashed inner ring around a centred
 * text label. onMeasure sizes the view as a square from the ring radius and gap and stores the
 * centre that onDraw uses, so drawing relies on measurement having run. The label comes from a
 * type attribute or from setDrawText.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

public class CouponIndicatorView extends View {
    private Context context;
    private int circleColor;
    private int textColor;
    private float ringGap;
    private float textSize;
    private float center;
    private float radius;

    private String text;

    public CouponIndicatorView(Context context) {
        super(context);
        readAttributes(context,null);
    }

    public CouponIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }

    public CouponIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }

    /**
     * 从xml布局读取配置值
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        // Clears the will-not-draw flag so onDraw is called for this view.
        setWillNotDraw(false);
        if (attrs==null){
            return;
        }

        TypedArray a=context.obtainStyledAttributes(attrs,R.styleable.CouponIndicatorView);
        textColor=a.getColor(3,Color.BLACK);
        circleColor=a.getColor(0,Color.BLACK);
        // Values are read by position in the CouponIndicatorView styleable array. Text size
        // defaults to 14sp, ring gap to 10dp and inner radius to 30dp.
        textSize =a.getDimensionPixelSize(5, AppUtils.spToPx(this.context,14));
        ringGap=a.getDimension(1,AppUtils.dpToPx(this.context,10));
        radius= a.getDimension(2,AppUtils.dpToPx(this.context,30));
        int type = a.getInt(4, 0);
        a.recycle();
        // Type 0 selects the first label; any other value selects the second.
        text = type == 0 ? "已使用" : "已过期";
    }

    private Paint getCirclePaint(){
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(circleColor);
        paint.setStrokeWidth(AppUtils.dpToPx(context,1));
        return paint;
    }

    private Paint getDottedLineCirclePaint(){
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(circleColor);
        // These dash intervals are raw pixels, not dp, unlike the 1dp stroke width.
        float[] intervals = new float[]{8, 5, 5};
        paint.setPathEffect(new DashPathEffect(intervals, 0));
        paint.setStrokeWidth(AppUtils.dpToPx(context,1));
        return paint;
    }

    private Paint getTextPaint(){
        Paint paint=new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //outer circle
        canvas.drawCircle(center,center,ringGap+radius,getCirclePaint());
        //inner circle
        canvas.save();
        canvas.drawCircle(center,center,radius,getDottedLineCirclePaint());
        //draw text
        Paint textPaint=getTextPaint();
        Rect bounds =new Rect();
        textPaint.getTextBounds(text,0,text.length(),bounds);
        // getTextBounds measures relative to the baseline, so h is the glyph's vertical midpoint
        // offset, and a baseline at center - h centres the text. For example, top -30 and bottom 2
        // give h -14 and a baseline at center + 14.
        int h=(bounds.top+bounds.bottom)/2;
        canvas.drawText(text,center-bounds.width()/2,center-h,textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize=MeasureSpec.getSize(widthMeasureSpec);
        int heightSize=MeasureSpec.getSize(heightMeasureSpec);
        // The cast truncates the sum before doubling. At density 2, 30dp + 10dp + 3dp gives 60 +
        // 20 + 6 = 86, so the view is a 172px square centred at 86, with 3dp between the outer
        // ring and each edge.
        int width=(int)(radius+ringGap+AppUtils.dpToPx(context,3))*2;
        center=width/2f;
        setMeasuredDimension(width,width);
    }

    /**
     * 设置文本内容
     */
    public void setDrawText(String text){
        // Only a redraw is needed, because the measured size does not depend on the text.
        this.text=text;
        invalidate();
    }
}
