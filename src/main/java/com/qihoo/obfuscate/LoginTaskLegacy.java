package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

/**
 * The token request of the older protocol (LoginConfig.useNewLogin false): the same request as
 * LoginTaskNew on the older path of passport.example.
 */
final class LoginTaskLegacy extends LoginTaskNew {

    LoginTaskLegacy(Context context, Intent intent) {
        // Only the path differs; the query parameters are LoginTaskNew's.
        super(context, intent, "https://passport.example/oauth/authorize?");
    }
}
