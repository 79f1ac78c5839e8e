/*
 * Dialog callback that passes the SMS registration screen's activity, as a Context, to
 * DisplayUtils.onDialogAction.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

public final class SmsHelpListener implements DialogCallback {

    final RegisterSMS registerSms;

    public SmsHelpListener(RegisterSMS registerSms) {
        this.registerSms = registerSms;
    }

    @Override
    public void onAction() {
        DisplayUtils.onDialogAction((Context) RegisterSMS.getActivity(registerSms));
    }

}
