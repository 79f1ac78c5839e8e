/*
 * Dialog callback that finishes the SMS registration screen's activity when its action fires.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

public final class SmsResendListener implements DialogCallback {

    final RegisterSMS registerSms;

    public SmsResendListener(RegisterSMS registerSms) {
        this.registerSms = registerSms;
    }

    @Override
    public void onAction() {
        RegisterSMS.finishActivity(registerSms);
    }

}
