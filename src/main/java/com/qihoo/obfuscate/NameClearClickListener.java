/*
 * Click listener that empties the form's password edit box by setting its text to an empty string;
 * no other field is changed.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

public final class NameClearClickListener implements View.OnClickListener {

    final RegisterName registerName;

    public NameClearClickListener(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void onClick(View v) {
        RegisterName.getPasswordEdit(registerName).setText("");
    }

}
