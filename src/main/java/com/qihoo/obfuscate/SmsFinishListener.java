/*
 * Dialog callback that asks the SMS registration screen to finish its activity when the action
 * fires.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

public final class SmsFinishListener implements DialogCallback {

    final RegisterSMS registerSms;

    public SmsFinishListener(RegisterSMS registerSms) {
        this.registerSms = registerSms;
    }

    @Override
    public void onAction() {
        RegisterSMS.finishActivity(registerSms);
    }

}
