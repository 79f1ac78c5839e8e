/*
 * Carries the Context that ModifyHeadShotTask needs for its upload request.
 */
package com.qihoo.obfuscate;

import android.content.Context;

public final class ModifyHeadShotParams {
    Context context;

    public ModifyHeadShotParams(Context context) {
        this.context = context;
    }
}
