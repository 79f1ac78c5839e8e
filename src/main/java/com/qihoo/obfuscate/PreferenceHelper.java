/*
 * Reads boolean settings from the app's default shared preferences through one lazily created
 * PreferenceStore; a missing key reads as true.
 */
package com.qihoo.obfuscate;

import android.content.Context;

public final class PreferenceHelper {
    private static PreferenceStore store;

    static {
        PreferenceHelper.store = null;
    }

    public static boolean getBoolean(Context context, String key) {
        // The first call creates the store from the application context; later calls reuse it
        // whatever context they pass.
        if (PreferenceHelper.store == null) {
            PreferenceHelper.store = new PreferenceStore(context.getApplicationContext());
        }
        return PreferenceHelper.store.prefs.getBoolean(key, true);
    }
}
