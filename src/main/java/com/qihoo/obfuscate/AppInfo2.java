package com.qihoo.obfuscate;

import android.content.Context;
import android.util.TypedValue;

/**
 * Shared helpers of the pay and support screens.
 */
public final class AppInfo2 {

    /**
     * No instances: only static helpers.
     */
    private AppInfo2() {
    }

    /** Pixels for a size in dip. */
    public static int dpToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative sizes. For
        // example, 10 dip at density 1.5 is 15.0, giving 15, and 1 dip at 1.5 is 1.5, giving 2
        // rather than 1.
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

    /** A text size for setTextSize in dip or sp units: the design size, which the unit scales. */
    public static float scaleTextSize(Context context, float size) {
        return size;
    }

    public static float sp(Context context, float size) {
        return scaleTextSize(context, size);
    }

    /** Pixels for a text size in sp, for setTextSize in pixel units. */
    public static float spToPx(Context context, float size) {
        // Scales by density and by the user's font scale, so it can differ from dpToPx for the
        // same number.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics());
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

    // ---- numbers ----

    /** An amount in fen; null when the text is not a number. */
    public static Long parseAmount(String text) {
        // A null text throws on trim and returns null, as do "12.5", " " and a value beyond the
        // long range.
        try {
            return Long.valueOf(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** A number, 0 when the text is not one. */
    public static long parseLong(String text) {
        Long value = parseAmount(text);
        return value == null ? 0L : value;
    }

    public static long toLong(String text) {
        return parseLong(text);
    }

    /** An amount in fen as digits: "0" for an empty or non-numeric text. */
    public static String normalizeAmount(String text) {
        // Spaces, leading zeros and a sign go through the parse: " 0012 " gives "12" and "+5"
        // gives "5".
        return String.valueOf(parseLong(text));
    }

    public static long nowMillis(Context context) {
        return System.currentTimeMillis();
    }

    // ---- arguments ----

    /** The first argument of the given type, or null. */
    public static Object findArg(Object[] args, Class type) {
        // A null array or no match gives null. Null elements never match, and instances of
        // subclasses of type do.
        if (args != null) {
            for (Object arg : args) {
                if (type.isInstance(arg)) {
                    return arg;
                }
            }
        }
        return null;
    }

    /** The argument at index, or null when there is none. */
    public static String getArg(int index, String... args) {
        // A negative or out-of-range index and a null array give null instead of throwing.
        return args != null && index >= 0 && index < args.length ? args[index] : null;
    }

    public static String getItem(int index, String... args) {
        return getArg(index, args);
    }

    // ---- keys and signing ----

    private static String metaData(Context context, String name) {
        // Any failure gives "", just as an absent name does, so callers cannot tell the two apart.
        try {
            android.os.Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            Object value = data == null ? null : data.get(name);
            // A numeric meta-data value comes back as a number object, so String.valueOf gives its
            // digits.
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    /** The game's app key, from its manifest meta-data "app_key". */
    public static String getAppKey(Context context) {
        return metaData(context, "app_key");
    }

    /** The game's app secret, from its manifest meta-data "app_secret"; it signs the queries. */
    public static String getSecretKey(Context context) {
        return metaData(context, "app_secret");
    }

    public static String getSecret(Context context) {
        return getSecretKey(context);
    }

    /** The game's app id, from its manifest meta-data "app_id" (0 when absent). */
    public static int getAuthKey(Context context) {
        // Narrowing the parsed long to int keeps only its low 32 bits. An empty or non-numeric
        // value gives 0.
        return (int) parseLong(metaData(context, "app_id"));
    }

    /** A fresh random 8-character key for CryptoUtils (DES key and IV): sent RSA-encrypted as "k". */
    public static String newKey() {
        // 62 symbols over 8 positions give 62^8, about 2.2 × 10^14, possible keys.
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        java.security.SecureRandom random = new java.security.SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            key.append(chars.charAt(random.nextInt(chars.length())));
        }
        return key.toString();
    }

    public static String generateKey() {
        return newKey();
    }

    /**
     * The query of the sorted parameters, url-encoded, with "sign": the MD5 of the values joined
     * by '#', then '#' and the secret.
     */
    public static String buildQuery(java.util.Map params, String secret) {
        StringBuilder query = new StringBuilder();
        StringBuilder signed = new StringBuilder();
        // The TreeMap sorts by key, so the order is the same whatever map is passed in. Keys must
        // be mutually comparable, and a null key throws.
        for (Object entry : new java.util.TreeMap(params).entrySet()) {
            java.util.Map.Entry e = (java.util.Map.Entry) entry;
            // A null value counts as "" in both the query and the signed text.
            String value = e.getValue() == null ? "" : String.valueOf(e.getValue());
            query.append(e.getKey()).append('=').append(android.net.Uri.encode(value)).append('&');
            // Only the raw values are signed, not the keys or the encoded text: {b=2, a="x y"}
            // gives "a=x%20y&b=2&sign=" plus the MD5 of "x y#2#secret".
            signed.append(value).append('#');
        }
        signed.append(secret);
        // Each pair ends in '&', so "sign" always comes last. An empty map gives "sign=" and the
        // MD5 of the secret alone.
        return query.append("sign=").append(md5(signed.toString())).toString();
    }

    public static String sign(java.util.Map params, String secret) {
        return buildQuery(params, secret);
    }

    public static String buildSignedQuery(java.util.Map params, String secret) {
        return buildQuery(params, secret);
    }

    private static String md5(String text) {
        try {
            // Gives the lower-case hex of the UTF-8 bytes, 32 characters long, or "" if the digest
            // fails.
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The plug-in's version, sent with requests. */
    public static String getVersion() {
        return "1000.1.2";
    }

    public static String getDeviceId(Context context) {
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, and callers get "" instead.
        return id == null ? "" : id;
    }

    // ---- UI and misc ----

    public static void hideSoftInput(android.app.Activity activity) {
        android.view.View focus = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            ((android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void closeSoftInput(android.app.Activity activity) {
        hideSoftInput(activity);
    }

    /** Keeps the screen in the orientation the game asked for ("screen_orientation", landscape by default). */
    public static void applyOrientation(android.app.Activity activity) {
        // Without an intent or without the extra, the screen is landscape. Only an explicit false
        // gives portrait.
        boolean landscape = activity.getIntent() == null
                || activity.getIntent().getBooleanExtra("screen_orientation", true);
        activity.setRequestedOrientation(landscape ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static boolean isAirplaneMode(Context context) {
        // Settings.Global needs API level 17 or higher. An absent setting reads as 0, which means
        // not in airplane mode.
        return android.provider.Settings.Global.getInt(context.getContentResolver(),
                android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** A server error code that came with a message: logged. */
    public static void handleErrorCode(int errorCode) {
        Logger.debug("AppInfo2", "server error_code " + errorCode);
    }
}
