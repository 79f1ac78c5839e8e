/*
 * Focus listener that hides the form's error tip whenever its view gains focus; losing focus does
 * nothing.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

public final class NameFocusClearListener implements View.OnFocusChangeListener {

    final RegisterName registerName;

    public NameFocusClearListener(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            RegisterName.hideErrorTip(registerName);
        }
    }

}
