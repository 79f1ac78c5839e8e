/*
 * Carries the Context that GetUserInfoTask uses to read the account and send its request.
 */
package com.qihoo.obfuscate;

import android.content.Context;

public final class UserInfoParams {
    Context context;

    public UserInfoParams(Context context) {
        this.context = context;
    }
}
