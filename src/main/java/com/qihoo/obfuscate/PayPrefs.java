package com.qihoo.obfuscate;

import android.content.Context;

/**
 * The pay side's saved settings.
 */
public final class PayPrefs {

    private static final String FILE = "qihoo_pay_prefs";

    private PayPrefs() {
    }

    /** The safe amount in fen: above it a bound-card payment asks for an SMS code. */
    public static long getResetVerifyLimit(Context context) {
        // Until a value is saved the limit is 20000 fen, that is 200 yuan.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getLong("reset_verify_limit", 20000L);
    }

    public static void setResetVerifyLimit(Context context, long limit) {
        // apply() writes to disk in the background; a read right after already sees the new value.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong("reset_verify_limit", limit).apply();
    }
}
