/*
 * Holds process-wide payment switches in static fields, with accessors for a few of them.
 * isNetworkCheckEnabled is true unless changed, and it feeds OrderStatusListener's reload
 * decision.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

/**
 * 支付配置开关
 */

public final class PayConfig {
	
    private static boolean debugMode = false;
    private static boolean testMode = false;
    private static boolean reportEnabled = true;
    private static boolean sandboxMode = false;
    public static boolean verbose = false;

    public static String baseUrl = "http://user.example";
    private static int timeoutMs = 20000;

    public static String signKey = "YOUR_SIGN_KEY";

    private static boolean networkCheck = true;

    private static boolean offlineMode = false;
    private static String fallbackHost = "www.mo9.com.cn";

    public static void setOfflineMode(boolean enabled) {
        offlineMode = enabled;
    }

    public static boolean isOfflineMode() {
        return offlineMode;
    }

    public static String getFallbackHost() {
        // Falls back to the built-in default host whenever the stored one is null or empty.
        return TextUtils.isEmpty(fallbackHost) ? "www.mo9.com.cn" : fallbackHost;
    }
    public static boolean isReportEnabled() {
        return reportEnabled;
    }
    public static boolean isNetworkCheckEnabled() {
        return networkCheck;
    }
}
