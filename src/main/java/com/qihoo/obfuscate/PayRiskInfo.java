package com.qihoo.obfuscate;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** The device facts a bound-card request carries for the billing server's risk checks. */
public final class PayRiskInfo {

    private PayRiskInfo() {
    }

    /** The device model and system version. */
    public static String getQuickInfo(Context context) {
        // Model and release are joined by ';', for example "ModelName;9".
        return Build.MODEL + ";" + Build.VERSION.RELEASE;
    }

    /** The device's Android id, or null when it has none. */
    public static String getRiskControl(Context context) {
        // Settings.Secure.getString returns null when no value is set.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
