package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

/**
 * The login request of login method 4: the cached qt (the Q and T cookies of an earlier login) is
 * sent as the cookie; the reply is that of LoginTypeTask. The path is on passport.example, the
 * host of the account calls (the code names none).
 */
final class LoginTaskByNetwork extends BaseAsyncTask {
    static final String URL = "https://passport.example/sdk/login_by_qt?";

    private final String qt;

    LoginTaskByNetwork(Context context, Intent intent, String qt) {
        super(context, intent);
        this.qt = qt;
    }

    @Override
    protected String doRequest(String... args) {
        // The qt goes into the shared account state first, since the request sends it as the
        // cookie.
        AccountInfo.setQt(qt);
        // URL ends in '?', so this first parameter needs no separator; LoginTypeTask.append adds
        // the later ones.
        StringBuilder url = new StringBuilder(URL).append("login_method=4");
        LoginTypeTask.append(url, "app_id", IntentHelper.getAppId(context, intent));
        LoginTypeTask.append(url, "v", LoginParams.getProtocolVersion());
        return helper.request(url.toString());
    }
}
