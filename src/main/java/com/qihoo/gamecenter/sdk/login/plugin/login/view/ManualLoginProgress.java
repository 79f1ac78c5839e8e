package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.login.plugin.pay.view.ProgressView;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;

/**
 * The full-screen "logging in" overlay the login pages share while a request runs.
 */
public class ManualLoginProgress extends ProgressView {

    public ManualLoginProgress(Activity activity, String resPrefix) {
        super(activity, resPrefix);
        // The tip is set once here, so every page sharing this overlay shows the same
        // login-ongoing text.
        setViewTips(StringResolver.getString(UiTextKey.login_ongoing));
    }

    public void show() {
        showLoading();
    }

    public void hide() {
        hideLoading();
    }
}
