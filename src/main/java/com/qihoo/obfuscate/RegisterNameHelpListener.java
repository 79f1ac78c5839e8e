/*
 * Dialog callback that passes the registration form's activity, as a Context, to
 * DisplayUtils.onDialogAction when its action fires.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

public final class RegisterNameHelpListener implements DialogCallback {

    final RegisterName registerName;

    public RegisterNameHelpListener(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void onAction() {
        DisplayUtils.onDialogAction((Context) RegisterName.getActivity(registerName));
    }

}
