package com.qihoo.obfuscate;

import android.content.Context;

/**
 * Sizes in dip turned to pixels for one context, with its background helper.
 */
public final class DisplaySizer {

    private final Context context;
    public final BackgroundDrawableHelper helper;

    public DisplaySizer(Context context) {
        this.context = context;
        this.helper = BackgroundDrawableHelper.getInstance(context);
    }

    /** Pixels for a size in dip; the layout constants (negative) pass through. */
    public int dp(int dip) {
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay as they are; 0 and up are scaled.
        return dip < 0 ? dip : AppInfo2.dpToPx(context, dip);
    }
}
