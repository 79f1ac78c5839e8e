/*
 * Installs the registration screen in a ContainerActivity: run() drops the title bar and sets a
 * control whose create step builds a RegisterMainOperator and its RegisterMainLayout, each wired
 * to the other, and whose back step goes through the operator.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import android.view.Window;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout;

/**
 * Function code 3: the registration screen (RegisterMainLayout), opened by the login screen,
 * which reads the new account from the result (request 103).
 */
public final class RegisterAction implements ActivityAction {

    @Override
    public final void run(ActivityControlInterface activityControl, int requestCode, final Intent intent) {
        final Activity activity = (Activity) activityControl;
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((ContainerActivity) activity).setActivityControl(new BaseActivityControl(activityControl) {
            // Null until onCreateControl runs; onBackPressedControl relies on it being set.
            private RegisterMainOperator operator;

            @Override
            public void onCreateControl(Bundle bundle) {
                super.onCreateControl(bundle);
                operator = new RegisterMainOperator(activity);
                // Stored on the operator before setContentView, because submitRegister and onEvent
                // both call the layout.
                operator.layout = new RegisterMainLayout(activity, IntentHelper.getResPrefix(intent),
                        intent.getBooleanExtra("screen_orientation", true), operator);
                activity.setContentView(operator.layout);
            }

            @Override
            public void onBackPressedControl() {
                // An empty string is not a List, so a back key either closes the protocol view or
                // finishes without a result.
                operator.onEvent("to_back_by_titlebar", "");
            }
        });
    }
}
