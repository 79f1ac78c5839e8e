package com.qihoo.obfuscate;

/**
 * Builds passport request URLs and passes through keyless replies.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    /** An account-server (passport) request: the method and its parameters, signed and encrypted. */
    public static String buildUrl(android.content.Context context, java.util.Map params, String format) {
        // The auth key is read from the app info of the given context.
        return PassportUrlBuilder.buildPassportUrl(params, AppInfo2.getAuthKey(context), format);
    }

    /**
     * The reply of a request sent without a key. The code names no per-URL handling for such
     * replies, so the content is used as read.
     */
    public static String handleResponse(String url, String content) {
        return content;
    }
}
