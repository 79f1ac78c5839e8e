package com.qihoo.obfuscate;

import android.content.Context;
import android.util.TypedValue;

/**
 * Shared helpers of the pay and support screens.
 */
public final class AppInfo2 {

    private AppInfo2() {
    }

    /** Pixels for a size in dip. */
    public static int dpToPx(Context context, float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dipToPx(Context context, float dip) {
        return dpToPx(context, dip);
    }

    public static int dip2px(Context context, float dip) {
        return dpToPx(context, dip);
    }

    public static int dpPx(Context context, float dip) {
        return dpToPx(context, dip);
    }

    public static int toPixels(Context context, float dip) {
        return dpToPx(context, dip);
    }

    public static int b(Context context, float dip) {
        return dpToPx(context, dip);
    }

    /** A text size for setTextSize in dip or sp units: the design size, which the unit scales. */
    public static float scaleTextSize(Context context, float size) {
        return size;
    }

    public static float a(Context context, float size) {
        return scaleTextSize(context, size);
    }

    public static float dp(Context context, float size) {
        return scaleTextSize(context, size);
    }

    public static float sp(Context context, float size) {
        return scaleTextSize(context, size);
    }

    public static float spToPx(Context context, float size) {
        return scaleTextSize(context, size);
    }

    public static float adjustTextSize(Context context, float size) {
        return scaleTextSize(context, size);
    }

    public static float dipTextSize(Context context, float size) {
        return scaleTextSize(context, size);
    }

    public static float scaleFloat(Context context, float size) {
        return scaleTextSize(context, size);
    }

    public static float scaleSize(Context context, float size) {
        return scaleTextSize(context, size);
    }

    public static float toScaledSize(Context context, float size) {
        return scaleTextSize(context, size);
    }

    public static float scaledDp(Context context, float size) {
        return scaleTextSize(context, size);
    }

    public static float dipToFloat(Context context, float size) {
        return scaleTextSize(context, size);
    }
}
