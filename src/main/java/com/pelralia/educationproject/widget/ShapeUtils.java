/*
 * Static helpers that build a new GradientDrawable and set it as a view's background. Public
 * methods differ only in colour source and radii; each resolves colours (resource id via
 * ContextCompat, or a string via Color.parseColor) and delegates to apply for one radius with an
 * optional border, or to applyCorners for four radii. Every dp value is converted to px with the
 * context's display metrics.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Sets GradientDrawable backgrounds. Radii and stroke widths are in dp. Colours are either colour
 * resource ids (int) or "#RRGGBB" / "#AARRGGBB" strings. Four-corner forms take the radii in the
 * order top-left, bottom-left, top-right, bottom-right.
 */
public class ShapeUtils {

    /**
     * Example: 8 dp on a density 2.0 screen is 16 px.
     */
    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Resolves a colour resource with the theme-aware compat call.
     */
    private static int res(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Builds a fill plus an optional stroke; the drawable is new each call, so views never share
     * one.
     */
    private static void apply(Context context, View view, float radius, int color, int strokeColor, float strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(context, radius));
        // A stroke width of 0 or less draws no border; the fill-only methods pass 0.
        if (strokeWidth > 0) {
            // Stroke width must be whole px: 1 dp at density 2.75 is 2.75 px, rounded to 3.
            drawable.setStroke(Math.round(dp(context, strokeWidth)), strokeColor);
        }
        view.setBackground(drawable);
    }

    private static void applyCorners(Context context, View view, int color, float topLeft, float bottomLeft, float topRight, float bottomRight) {
        // Arguments arrive as top-left, bottom-left, top-right, bottom-right and are converted to
        // px first.
        float tl = dp(context, topLeft), bl = dp(context, bottomLeft), tr = dp(context, topRight), br = dp(context, bottomRight);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable's order: top-left, top-right, bottom-right, bottom-left (x and y each).
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        view.setBackground(drawable);
    }

    // Filled, rounded.

    public static void setRoundedBackground(Context context, View view, float radius, int colorRes) {
        // Same result as the other single-radius fill methods in this group; only the colour
        // source differs.
        apply(context, view, radius, res(context, colorRes), 0, 0);
    }

    public static void setRoundedBackground(Context context, View view, float radius, String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        apply(context, view, radius, Color.parseColor(color), 0, 0);
    }

    public static void setRoundBackground(Context context, View view, float radius, int colorRes) {
        apply(context, view, radius, res(context, colorRes), 0, 0);
    }

    public static void setRoundBackground(Context context, View view, float radius, String color) {
        apply(context, view, radius, Color.parseColor(color), 0, 0);
    }

    public static void setRoundBackgroundRes(Context context, View view, float radius, int colorRes) {
        apply(context, view, radius, res(context, colorRes), 0, 0);
    }

    public static void applyBackground(Context context, View view, float radius, String color) {
        apply(context, view, radius, Color.parseColor(color), 0, 0);
    }

    public static void applyBackgroundRes(Context context, View view, float radius, int colorRes) {
        apply(context, view, radius, res(context, colorRes), 0, 0);
    }

    public static void setCornerBackground(Context context, View view, float radius, int colorRes) {
        apply(context, view, radius, res(context, colorRes), 0, 0);
    }

    // Filled, rounded, with a border.

    public static void setRoundedBackgroundWithBorder(Context context, View view, float radius, String color, String strokeColor, float strokeWidth) {
        // Both fill and border colours are parsed strings; a strokeWidth of 0 drops the border.
        apply(context, view, radius, Color.parseColor(color), Color.parseColor(strokeColor), strokeWidth);
    }

    public static void setRoundStrokeBackground(Context context, View view, float radius, String color, String strokeColor, float strokeWidth) {
        apply(context, view, radius, Color.parseColor(color), Color.parseColor(strokeColor), strokeWidth);
    }

    public static void setShapeBackground(Context context, View view, float radius, int colorRes, int strokeColorRes, float strokeWidth) {
        // Both colours come from resources here.
        apply(context, view, radius, res(context, colorRes), res(context, strokeColorRes), strokeWidth);
    }

    public static void setShapeBackground(Context context, View view, float radius, int colorRes, String strokeColor, float strokeWidth) {
        // Mixed form: fill from a resource, border from a colour string.
        apply(context, view, radius, res(context, colorRes), Color.parseColor(strokeColor), strokeWidth);
    }

    public static void setCornerBackground(Context context, View view, float radius, int colorRes, int strokeColorRes, float strokeWidth) {
        apply(context, view, radius, res(context, colorRes), res(context, strokeColorRes), strokeWidth);
    }

    // Filled, each corner its own radius.

    public static void setRoundBackground(Context context, View view, int colorRes, float topLeft, float bottomLeft, float topRight, float bottomRight) {
        // Resource colour with four corner radii in the class order, reordered by applyCorners.
        applyCorners(context, view, res(context, colorRes), topLeft, bottomLeft, topRight, bottomRight);
    }

    public static void applyCornerBackground(Context context, View view, int colorRes, float topLeft, float bottomLeft, float topRight, float bottomRight) {
        applyCorners(context, view, res(context, colorRes), topLeft, bottomLeft, topRight, bottomRight);
    }

    public static void setCornerBackground(Context context, View view, int colorRes, float topLeft, float bottomLeft, float topRight, float bottomRight) {
        applyCorners(context, view, res(context, colorRes), topLeft, bottomLeft, topRight, bottomRight);
    }
}
