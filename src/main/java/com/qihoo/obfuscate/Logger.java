/*
 * Writes the plug-in's log through android.util.Log, joining each message's parts into one string
 * under the caller's tag.
 */
package com.qihoo.obfuscate;

import android.util.Log;

/**
 * The plug-in's log: each message is its parts joined, under the caller's tag.
 */
public final class Logger {

    private static final String TAG = "QHSDK";

    private Logger() {
    }

    public static void init() {
    }

    /**
     * Checks the fixed QHSDK tag at DEBUG, not a caller's tag; the writing methods below never
     * consult it.
     */
    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    /**
     * Each part goes through StringBuilder.append, so a null part prints as "null" and a null
     * array gives "". Example: join("status=", 200) gives "status=200".
     */
    private static String join(Object[] parts) {
        StringBuilder text = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                text.append(part);
            }
        }
        return text.toString();
    }
}
