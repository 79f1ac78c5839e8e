/*
 * Handles the registration screen: submitRegister marks the layout as loading and starts a
 * RegisterMainLayoutTask stamped with the submit time, and onEvent routes back, tab and protocol
 * events to the layout or the activity. The layout field must be set before either method is
 * called.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout;

import java.util.List;

/**
 * The registration screen's RegisterDispatcher: runs registrations and handles the screen's
 * events. A finished registration ([name, password, type, qid]) goes back to the screen that
 * opened this one as the result "login_name", "login_pwd", "login_type" (result code 101).
 */
final class RegisterMainOperator implements RegisterDispatcher {
    final Activity activity;
    RegisterMainLayout layout;

    RegisterMainOperator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void submitRegister(String account, String password, String captchaToken, String verifyCode,
            MapResultCallback callback) {
        layout.setLoading(true);
        new RegisterMainLayoutTask(this, account, password, captchaToken, verifyCode, callback,
                System.currentTimeMillis()).execute();
    }

    @Override
    public void onEvent(String eventType, Object eventArgs) {
        if ("to_back_by_titlebar".equals(eventType)) {
            // A List carries a finished account; its first three items become the result extras,
            // so it needs at least three String items.
            if (eventArgs instanceof List) {
                List account = (List) eventArgs;
                Intent data = new Intent();
                data.putExtra("login_name", (String) account.get(0));
                data.putExtra("login_pwd", (String) account.get(1));
                data.putExtra("login_type", (String) account.get(2));
                activity.setResult(101, data);
                activity.finish();
            } else if (!layout.hideProtocol()) {
                activity.finish();
            }
        } else if ("to_name_register".equals(eventType)) {
            // Index 1 is the name-registration tab.
            layout.getTabView().selectTab(1, false);
        } else if ("to_view_protocal".equals(eventType)) {
            layout.showProtocol((String) eventArgs);
        }
    }
}
