package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;

import org.json.JSONObject;

/**
 * The login the offline pay entry calls, adapted onto this plug-in's own login (function code 1):
 * it opens the login screen with the params as its intent extras and hands the screen's result
 * JSON to the listener. Results after that one (the pay screen's) go on to the game's callback.
 */
final class LoginSdk {

    private static String clientId;
    private static LoginInfoProvider infoProvider;

    private LoginSdk() {
    }

    static void setClientId(String id) {
        clientId = id;
    }

    static void setLoginInfoCallback(LoginInfoProvider provider) {
        infoProvider = provider;
    }

    static void login(Context context, LoginSdkInitParams params, final LoginResultListener listener) {
        Intent intent = new Intent();
        // Function code 1 opens the login screen.
        intent.putExtra("function_code", 1);
        intent.putExtra("screen_orientation", params.isLandscape);
        intent.putExtra("login_show_close_icon", params.showCloseIcon);
        intent.putExtra("support_offline", params.supportOffline);
        intent.putExtra("hide_wellcom", params.hideWelcome);
        // The game's callback and the provider are read now, so a later change does not reach this
        // login.
        final IDispatcherCallback game = DisplayUtils.getCallback();
        final LoginInfoProvider provider = infoProvider;
        DisplayUtils.startWithIntent(context, intent, new IDispatcherCallback() {
            // Each login call gets its own callback, so this flag separates its login result from
            // the results that follow.
            private boolean loginDone;

            @Override
            public void onFinished(String json) {
                // After the login, results such as the pay screen's go to the game, and are
                // dropped if there is no game callback.
                if (loginDone) {
                    if (game != null) {
                        game.onFinished(json);
                    }
                    return;
                }
                loginDone = true;
                JSONObject result = JsonUtils.parseJson(json);
                JSONObject data = result == null ? null : result.optJSONObject("data");
                if (provider != null && data != null && !TextUtils.isEmpty(data.optString("account"))) {
                    provider.onUserName(data.optString("account"));
                }
                // The listener gets the raw JSON even when it does not parse.
                listener.onLoginResult(json);
            }
        });
    }
}
