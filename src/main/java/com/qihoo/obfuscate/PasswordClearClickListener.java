/*
 * Click listener that empties the form's captcha edit box and then requests a new captcha image,
 * so the next code is typed against a fresh image.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

public final class PasswordClearClickListener implements View.OnClickListener {

    final RegisterName registerName;

    public PasswordClearClickListener(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void onClick(View v) {
        RegisterName.getCaptchaEdit(registerName).setText("");
        RegisterName.refreshCaptcha(registerName);
    }

}
