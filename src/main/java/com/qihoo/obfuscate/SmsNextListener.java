/*
 * Dialog callback that moves from SMS registration to name registration when its action fires.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

public final class SmsNextListener implements DialogCallback {

    final RegisterSMS registerSms;

    public SmsNextListener(RegisterSMS registerSms) {
        this.registerSms = registerSms;
    }

    @Override
    public void onAction() {
        RegisterSMS.goToNameRegister(this.registerSms);
    }

}
