package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

/**
 * The token request that follows a login: with the login's cookies, it asks the account server
 * for the game's access token (the intent's "response_type", "token"). The reply's content is
 * {"access_token":...,"expires_in":...} or {"error_code":...,"error_msg":...}.
 * The path is on passport.example, the host of the account calls (the code names none).
 */
class LoginTaskNew extends BaseAsyncTask {
    /**
     * It ends in '?', so the first parameter is appended without a separator.
     */
    private final String url;

    LoginTaskNew(Context context, Intent intent) {
        this(context, intent, "https://passport.example/oauth2/authorize?");
    }

    LoginTaskNew(Context context, Intent intent, String url) {
        super(context, intent);
        this.url = url;
    }

    @Override
    protected String doRequest(String... args) {
        StringBuilder request = new StringBuilder(url);
        // The intent may ask for another response type, and "token" is used when it does not.
        String type = intent.getStringExtra("response_type");
        request.append("response_type=").append(type == null ? "token" : type);
        LoginTypeTask.append(request, "client_id", AppInfo2.getAppKey(context));
        LoginTypeTask.append(request, "app_id", IntentHelper.getAppId(context, intent));
        // The scope is fixed and cannot be set from the intent.
        request.append("&scope=basic");
        return helper.request(request.toString());
    }
}
