package com.qihoo.obfuscate;

import android.content.Context;

/**
 * The welcome shown after a login: a toast with the account name and how it logged in.
 */
final class WelcomeDialogManager {
    private static WelcomeDialogManager instance;
    private final Context context;

    private WelcomeDialogManager(Context context) {
        this.context = context;
    }

    static synchronized WelcomeDialogManager getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity. Contexts
            // passed on later calls are ignored.
            instance = new WelcomeDialogManager(context.getApplicationContext());
        }
        return instance;
    }

    void show(String name, String loginMethod) {
        // The key resolves to its own name, so "payer7" by "password" shows "welcome payer7
        // (password)".
        ToastUtils.show(context, StringResolver.getString(UiStringKey.welcome) + " " + name + " (" + loginMethod + ")");
    }
}
