/*
 * Dialog callback that finishes the registration form's activity when its action fires.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

public final class RegisterNameFinishListener implements DialogCallback {

    final RegisterName registerName;

    public RegisterNameFinishListener(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void onAction() {
        RegisterName.getActivity(registerName).finish();
    }

}
