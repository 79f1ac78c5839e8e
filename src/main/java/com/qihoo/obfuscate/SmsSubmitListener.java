/*
 * Dialog callback that switches from SMS registration to name registration when its action fires,
 * the same call SmsNextListener makes.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

public final class SmsSubmitListener implements DialogCallback {

    final RegisterSMS registerSms;

    public SmsSubmitListener(RegisterSMS registerSms) {
        this.registerSms = registerSms;
    }

    @Override
    public void onAction() {
        RegisterSMS.goToNameRegister(this.registerSms);
    }

}
