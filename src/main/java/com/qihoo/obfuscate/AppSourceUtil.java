package com.qihoo.obfuscate;

/**
 * Source security: extra data a reply may need before it is used. The code names no such scheme
 * for any of its URLs, so no reply needs extra data and callers keep the body they read.
 */
public final class AppSourceUtil {

    private AppSourceUtil() {
    }

    /** The replacement body for the reply of url, or null to keep body. */
    public static String getExtraData(String url, String body) {
        // Always null, whatever url and body are, so every caller keeps the body it read.
        return null;
    }
}
