/*
 * Submits the SMS registration when the keyboard's done action or an enter key arrives and the
 * password box is not empty.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

public final class SmsEditorActionListener implements TextView.OnEditorActionListener {

    final RegisterSMS registerSms;

    public SmsEditorActionListener(RegisterSMS registerSms) {
        this.registerSms = registerSms;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_NULL) {
            if (!TextUtils.isEmpty(RegisterSMS.getPasswordEdit(registerSms).getText().toString())) {
                RegisterSMS.submitRegister(registerSms);
            }
        }

        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs, even after a submit.
        return false;
    }

}
