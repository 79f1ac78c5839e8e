package com.qihoo.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps feedback editor text in shared preferences, with the int key stored as its decimal string.
 */
public final class FeedbackCache {

    public static String getCache(Context context, int key) {
        // Returns an empty string when the key has never been stored.
        return context.getSharedPreferences("pref_feedback_editor_cache", 0).getString(String.valueOf(key), "");
    }

    public static void putCache(Context context, int key, String value) {
        // commit() writes synchronously, so the value is on disk before this method returns.
        context.getSharedPreferences("pref_feedback_editor_cache", 0).edit().putString(String.valueOf(key), value)
                .commit();
    }

    public static void removeCache(Context context, int key) {
        SharedPreferences sp = context.getSharedPreferences("pref_feedback_editor_cache", 0);
        String strKey = String.valueOf(key);
        // Skips the write when the key is absent.
        if (sp.contains(strKey)) {
            sp.edit().remove(strKey).commit();
        }
    }
}
