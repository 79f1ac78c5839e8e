package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

/**
 * The login request of login methods 2 (name and password, or sdk key) and 3 (package): a GET on
 * the account server, whose reply sets the Q and T cookies (the qt) and carries
 * {"errno":0,"user":{"qid":...}} or {"errno":n,"errmsg":...} as its content.
 * The code names no URL for it: the path is on passport.example, the host of the account calls.
 */
final class LoginTypeTask extends BaseAsyncTask {
    static final String URL = "https://passport.example/sdk/login?";

    private final LoginParams params;

    LoginTypeTask(Context context, Intent intent, LoginParams params) {
        super(context, intent);
        this.params = params;
    }

    @Override
    protected String doRequest(String... args) {
        StringBuilder url = new StringBuilder(URL);
        // login_method always comes first and has no leading '&', so every later pair starts with
        // '&'. It is written without URL encoding.
        url.append("login_method=").append(params.getLoginMethod());
        // The partner id is sent as account and the token as password.
        append(url, "account", params.getPartnerId());
        append(url, "password", params.getToken());
        append(url, "login_mode", params.getLoginMode());
        append(url, "pkg_name", params.getPkgName());
        append(url, "channel", params.getChannel());
        append(url, "app_id", IntentHelper.getAppId(context, intent));
        append(url, "v", LoginParams.getProtocolVersion());
        return helper.request(url.toString());
    }

    /** Adds "&name=value" for a value that is set. */
    static void append(StringBuilder url, String name, String value) {
        // Null or empty values are left out. Values are URL-encoded but names are not, so names
        // must stay URL-safe.
        if (value != null && value.length() > 0) {
            url.append('&').append(name).append('=').append(CryptoUtils.urlEncode(value));
        }
    }
}
