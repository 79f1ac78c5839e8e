package com.qihoo.obfuscate;

import android.content.Intent;

/**
 * The app id of a screen's intent (the same lookup as IntentHelper.getAppId).
 */
public final class IntentUtil {

    private IntentUtil() {
    }

    public static String getAppId(Intent intent) {
        // There is no context, so the manifest fallback is never reached here.
        return IntentHelper.getAppId(null, intent);
    }
}
