/*
 * Paints a coupon card: a filled rectangle with semicircular notches cut at the left edge and at
 * notchX on the top and bottom edges, joined by a dashed vertical line. Colors and sizes come from
 * XML attributes, and each paint getter chooses between the normal and the selected color from
 * isSelected() at draw time, so one view draws both states. setShowMore switches the bottom notch
 * to an outlined style, adds bottom edge lines and triggers a redraw.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

public class CouponCardView extends View {
    /**
     * Radius of every notch, 30dp unless set in XML.
     */
    private float notchRadius;
    /**
     * Horizontal centre of the top and bottom notches and the x of the dashed line, 10dp unless
     * set in XML.
     */
    private float notchX;

    private Context context;

    private float strokeWidth;

    private int edgeColor;
    private int selectedEdgeColor;
    private int fillColor;
    private int selectedFillColor;
    private int dottedColor;
    private int selectedDottedColor;
    private int bottomLineColor;
    private int selectedBottomLineColor;
    private boolean showMore;

    /**
     * No attributes are read here, so every color stays 0 (fully transparent), and notch radius,
     * notch x and stroke width stay 0.
     */
    public CouponCardView(Context context) {
        super(context);
        this.context = context;
    }

    public CouponCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CouponCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * 读取属性
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs){
        this.context = context;
        if(attrs==null){
            return;
        }
        // Values are read by position within the CouponCardView styleable array, so each index
        // must match that array's order. Colors default to black, except the dashed line, which
        // defaults to white.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CouponCardView);
        selectedFillColor = a.getColor(0,
                Color.BLACK);
        fillColor = a.getColor(1,
                Color.BLACK);
        selectedEdgeColor=a.getColor(5,Color.BLACK);
        edgeColor=a.getColor(7,Color.BLACK);
        selectedDottedColor=a.getColor(8,Color.BLACK);
        selectedBottomLineColor=a.getColor(2,Color.BLACK);
        bottomLineColor=a.getColor(4,Color.BLACK);
        dottedColor=a.getColor(9,Color.WHITE);
        notchX = a.getDimension(10,
                AppUtils.dpToPx(this.context,10));
        strokeWidth =a.getDimension(3, AppUtils.dpToPx(this.context,1));
        notchRadius = a.getDimension(6,
                AppUtils.dpToPx(this.context,30));
        a.recycle();
    }
    /**
     * 背景画笔
     */
    private Paint getBackgroundPaint(){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        if (isSelected()) {
            paint.setColor(selectedFillColor);
        } else {
            paint.setColor(fillColor);
        }

        return paint;
    }
    /**
     * 底部直线的画笔
     */
    private Paint getBottomLinePaint(){
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        // Fixed at 1.5dp, independent of the strokeWidth used for the bottom notch outline.
        paint.setStrokeWidth(AppUtils.dpToPx(context,1.5f));
        paint.setStyle(Paint.Style.STROKE);
        if(isSelected()){
            paint.setColor(selectedBottomLineColor);
        }else{
            paint.setColor(bottomLineColor);
        }
        return paint;
    }

    /**
     * 圆弧缺口的画笔
     */
    private Paint getCirclePaint(){
       return createPaint(false,false);
    }

    /**
     * 虚线的画笔
     */
    private Paint getDottedLinePaint(){
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(AppUtils.dpToPx(context,1.1f));
        paint.setStyle(Paint.Style.STROKE);
        if(isSelected()){
            paint.setColor(selectedDottedColor);
        }else{
            paint.setColor(dottedColor);
        }
        // Dash pattern of 5dp drawn and 3dp gap, converted to pixels for this display.
        int solidLength = AppUtils.dpToPx(context,5);
        int hollowLength = AppUtils.dpToPx(context,3);
        paint.setPathEffect(new DashPathEffect(new float[]{solidLength, hollowLength}, 0));
        return paint;
    }


    private Path getDottedPath(){
        Path path = new Path();
        int height=getHeight();
        // The line stops 3dp short of each notch: with a 30px radius, 3dp as 6px and a 200px
        // height, it runs from y 36 to 164.
        int notchTop=AppUtils.dpToPx(context,3);
        path.moveTo(notchX, notchRadius +notchTop);
        path.lineTo(notchX, height - (notchRadius + notchTop));
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = getBackgroundPaint();

        int width = getWidth();
        int height = getHeight();
        //Background
        canvas.drawRect(new RectF(0,0,width,height),paint);
            // The left notch circle is centred on (0, height/2); sweeping from -90° through 0° to
            // 90° covers its right half, which FILL paints inside the view. The top notch is
            // centred on (notchX, 0) and sweeps 0° to 180°, its lower half.
            Paint circlePaint=getCirclePaint();
            //Left arc
            canvas.drawArc(new RectF(-notchRadius,height/2-notchRadius,notchRadius,height/2+notchRadius),-90,180,false,circlePaint);
            //Top arc
            canvas.drawArc(new RectF(notchX -notchRadius,-notchRadius,notchX +notchRadius,notchRadius),0,180,false,circlePaint);
            //Bottom arc
            Paint bottomArcPaint=createPaint(true,false);
            // The bottom notch circle is centred on (notchX, height).
            RectF bottomCircle=new RectF(notchX -notchRadius,height-notchRadius,notchX +notchRadius,height+notchRadius);
            // A sweep of 450° exceeds 360°, so Canvas draws the whole circle and only its upper
            // half lies within the view. It is filled with the edge color, or with the fill color
            // under showMore.
            canvas.drawArc(bottomCircle,270,450,false,bottomArcPaint);
            //Draw Dotted Line
            Path dottedPath = getDottedPath();
            canvas.drawPath(dottedPath, getDottedLinePaint());
        // Without showMore the card is finished; the steps below draw the bottom lines and outline
        // the bottom notch.
        if (!showMore){
            return;
        }
        //bottom Line Left
         float space=notchX-notchRadius;
            // The lines sit one pixel above the bottom edge, to the left and right of the bottom
            // notch, leaving a gap 2·notchRadius wide. The left line only reaches into the view
            // when notchX exceeds notchRadius.
            float baseY=height-1;
            canvas.drawLine(0,baseY,space,baseY,getBottomLinePaint());
            //bottom Line Right
            canvas.drawLine(notchX +notchRadius,baseY,width,baseY,getBottomLinePaint());
            //bottom Circle
            canvas.drawArc(bottomCircle,270,450,false,createPaint(true,true));

    }

    /**
     * 生成画笔
     */
    private Paint createPaint(boolean outer,boolean stroke){
        // outer=false fills with the edge color (top and left notches). outer=true, stroke=false
        // fills with the edge color, or the fill color under showMore. outer=true, stroke=true
        // outlines at strokeWidth in the edge color, or the bottom-line color under showMore. Each
        // choice has a selected variant taken from isSelected().
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (outer){
            if (stroke){
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                if (isSelected()){
                    paint.setColor(showMore?selectedBottomLineColor:selectedEdgeColor);
                }else{
                    paint.setColor(showMore?bottomLineColor:edgeColor);
                }
            }else{
                paint.setStyle(Paint.Style.FILL);
                if (isSelected()){
                    paint.setColor(showMore?selectedFillColor:selectedEdgeColor);
                }else{
                    paint.setColor(showMore?fillColor : edgeColor);
                }
            }
        }else{
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(isSelected() ? selectedEdgeColor : edgeColor);
        }
        return paint;
    }
    public void setShowMore(boolean isShowMore){
        showMore=isShowMore;
        // Schedules onDraw so the new style appears.
        invalidate();
    }
}
