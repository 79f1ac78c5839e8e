package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

/**
 * The phone tab's agreement link: hands the agreement to the screen, as UserProtocolClickListener
 * does for the name tab (the same text, which that listener holds).
 */
public final class ProtocolClickListener implements View.OnClickListener {
    final RegisterSMS registerSms;

    public ProtocolClickListener(RegisterSMS registerSms) {
        this.registerSms = registerSms;
    }

    @Override
    public final void onClick(View v) {
        // With no listener attached, the tap does nothing.
        if (RegisterSMS.getOperationListener(registerSms) != null) {
            // The event name must be spelled exactly as the screen's onEvent compares it.
            RegisterSMS.getOperationListener(registerSms).onEvent("to_view_protocal", UserProtocolClickListener.PROTOCOL_HTML);
        }
    }
}
