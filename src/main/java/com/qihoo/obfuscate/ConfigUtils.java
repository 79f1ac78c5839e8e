/*
 * Wraps one private SharedPreferences file. Getters return false, 0 or "" for absent keys, and
 * every put commits before returning. The account values use fixed string keys over the same
 * getString and putString pair.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plug-in's settings (one preferences file): the current account, the saved account names and
 * passwords ('|'-separated), flags and the values of the background tasks.
 */
public final class ConfigUtils {

    /**
     * Every getter and putter uses this one file name, so renaming it leaves the values already
     * stored unread.
     */
    private static final String PREFS = "gamecenter_sdk_plugin_config";

    private ConfigUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app, and the preferences object is fetched again on
        // each call.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getCurrentAccount(Context context) {
        return getString(context, "current_account");
    }

    public static void setCurrentAccount(Context context, String account) {
        putString(context, "current_account", account);
    }

    public static String readAccountNames(Context context) {
        return getString(context, "account_names");
    }

    public static void saveAccountNames(Context context, String names) {
        putString(context, "account_names", names);
    }

    public static String readPasswords(Context context) {
        return getString(context, "account_passwords");
    }

    public static void savePasswords(Context context, String passwords) {
        putString(context, "account_passwords", passwords);
    }

    /** A flag stored under key; false for a null key. */
    public static boolean getFlag(Context context, String key) {
        // The short-circuit keeps a null key from reaching getBoolean.
        return key != null && getBoolean(context, key);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        // An absent key reads as 0, so a stored 0 cannot be told apart from a key that was never
        // set.
        return prefs(context).getInt(key, 0);
    }

    /** "" when absent. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit() writes synchronously on the calling thread, and its success flag is ignored
        // here and in the other putters.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
