package com.qihoo.obfuscate;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen state the registration pages read.
 */
public final class PrefsStore {

    private PrefsStore() {
    }

    /** The screen is in portrait orientation now. */
    public static boolean isPortrait(Context context) {
        // The configuration is read on each call, so a rotation shows at once. A square or
        // undefined orientation counts as not portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
