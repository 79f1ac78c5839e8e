/*
 * Click listener that submits the name registration form through RegisterName.submit, making no
 * field checks of its own.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

public final class SubmitClickListener implements View.OnClickListener {

    final RegisterName registerName;

    public SubmitClickListener(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void onClick(View v) {
        RegisterName.submit(registerName);
    }

}
