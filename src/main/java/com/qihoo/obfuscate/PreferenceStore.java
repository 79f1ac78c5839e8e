/*
 * Holds the app's default SharedPreferences, loaded once at construction; PreferenceHelper reads
 * the package-private prefs field directly.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceStore {
    SharedPreferences prefs;

    PreferenceStore(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
