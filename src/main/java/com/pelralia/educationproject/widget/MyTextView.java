/*
 * Sets the text color and background of a TextView from custom XML attributes, with separate
 * values for the pressed, disabled, selected and default states. init reads the attributes once,
 * then applyStyle turns them into a ColorStateList for the text and a StateListDrawable whose
 * per-state backgrounds are rectangles from buildBackground. All these drawables share the corner
 * radii and stroke width; only fill and stroke color vary by state.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.yst.education.R;

/**
 * 自定义TextView，可以自定义文字颜色、背景色、形状等
 */
public class MyTextView extends AppCompatTextView {

    /**
     * A value of 0 (transparent) acts as not set: state colors left at 0 fall back to the default
     * text or fill color.
     */
    private int backgroundColor, selectedBgColor, pressedBgColor, disabledBgColor, textColor, selectedTextColor, pressedTextColor, disabledTextColor,
            selectedStateColor, disabledStateColor, fallbackColor;
    private float cornerRadius, topLeftRadius, bottomLeftRadius, topRightRadius, bottomRightRadius, strokeWidth;
    private Context context;

    public MyTextView(Context context) {
        super(context);
    }


    /**
     * Without attributes nothing is read and no style is applied, so the view keeps its stock
     * look. Values are read by index within the MyTextView styleable array.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
        backgroundColor = typedArray.getColor(9, Color.WHITE);
        selectedBgColor = typedArray.getColor(14, Color.TRANSPARENT);
        disabledBgColor = typedArray.getColor(5, Color.TRANSPARENT);
        pressedBgColor = typedArray.getColor(12, Color.TRANSPARENT);
        selectedStateColor = typedArray.getColor(15, Color.TRANSPARENT);
        disabledStateColor = typedArray.getColor(6, Color.TRANSPARENT);
        disabledStateColor = typedArray.getColor(6, Color.TRANSPARENT);
        fallbackColor = typedArray.getColor(10, Color.TRANSPARENT);
        textColor = typedArray.getColor(11, Color.BLACK);
        selectedTextColor = typedArray.getColor(16, Color.TRANSPARENT);
        disabledTextColor = typedArray.getColor(7, Color.TRANSPARENT);
        pressedTextColor = typedArray.getColor(13, Color.TRANSPARENT);
        cornerRadius = typedArray.getDimension(0, 0);
        topLeftRadius = typedArray.getDimension(2, 0);
        bottomLeftRadius = typedArray.getDimension(1, 0);
        topRightRadius = typedArray.getDimension(4, 0);
        bottomRightRadius = typedArray.getDimension(3, 0);
        strokeWidth = typedArray.getDimension(8, 0);
        typedArray.recycle();
        applyStyle();
    }

    //设置样式
    private void applyStyle() {

        //设置文字颜色
        ColorStateList colorStateList = buildTextColors();
        setTextColor(colorStateList);


        // StateListDrawable uses the first entry whose states all match, so order matters: a
        // pressed enabled view gets the pressed background, and a disabled view gets the disabled
        // one even when selected. Disabled and selected strokes use their own state color, or
        // fallbackColor when that is transparent.
        StateListDrawable stateListDrawable = new StateListDrawable();
        //按下
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                buildBackground(pressedBgColor, fallbackColor));
        //禁用
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled},
                buildBackground(disabledBgColor, disabledStateColor == Color.TRANSPARENT ? fallbackColor : disabledStateColor));
        //选中
        stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                buildBackground(selectedBgColor, selectedStateColor == Color.TRANSPARENT ? fallbackColor : selectedStateColor));
        //默认
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected},
                buildBackground(backgroundColor, fallbackColor));
        //设置Drawable
        setBackground(stateListDrawable);
    }


    public MyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    //设置文字样式
    private ColorStateList buildTextColors() {
        int normal = textColor;
        if (normal == 0) {
            normal = getCurrentTextColor();
        }
        int pressed = normal, selected = normal, disabled = normal;
        if (pressedTextColor != 0) {
            pressed = pressedTextColor;
        }
        if (selectedTextColor != 0) {
            selected = selectedTextColor;
        }
        if (disabledTextColor != 0) {
            disabled = disabledTextColor;
        }

        int[][] stateArray = new int[][]{
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected},
                new int[]{android.R.attr.state_enabled, android.R.attr.state_selected},
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
        };
        int[] colorArray = new int[]{pressed, normal, selected, normal, disabled};
        ColorStateList colorStateList = new ColorStateList(stateArray, colorArray);
        return colorStateList;
    }

    //设置背景样式
    private Drawable buildBackground(int backgroundColor, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        if (backgroundColor != Color.TRANSPARENT) {
            gradientDrawable.setColor(backgroundColor);
        } else {
            gradientDrawable.setColor(this.backgroundColor);
        }

        if (cornerRadius != 0) {
            gradientDrawable.setCornerRadius(cornerRadius);
        } else {
            float[] radiusArray = new float[8];
            radiusArray[0] = radiusArray[1] = topLeftRadius;
            radiusArray[2] = radiusArray[3] = topRightRadius;
            radiusArray[4] = radiusArray[5] = bottomRightRadius;
            radiusArray[6] = radiusArray[7] = bottomLeftRadius;
            gradientDrawable.setCornerRadii(radiusArray);
        }
        if (strokeWidth != 0 && strokeColor != Color.TRANSPARENT) {
            gradientDrawable.setStroke((int) strokeWidth, strokeColor);
        }
        return gradientDrawable;
    }
}
