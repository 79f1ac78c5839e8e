/*
 * Click listener that empties the form's name edit box by setting its text to an empty string.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

public final class ClearNameClickListener implements View.OnClickListener {

    final RegisterName registerName;

    public ClearNameClickListener(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void onClick(View v) {
        RegisterName.getNameEdit(registerName).setText("");
    }

}
