/*
 * Text watcher that hides the form's error tip after any edit to the field it is attached to. The
 * before and on-change hooks do nothing, so the tip is cleared only once the new text is in place.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextWatcher;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

public final class ClearErrorTextWatcher implements TextWatcher {

    final RegisterName registerName;

    public ClearErrorTextWatcher(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void afterTextChanged(Editable e) {
        RegisterName.hideErrorTip(registerName);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
