/*
 * A tap on the send button asks the box itself for a new code, passing the box's context; the
 * tapped view is not used.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/** The SMS box's send button: requests a code. */
public final class VerifySendClickListener implements View.OnClickListener {

    final PaySMSVerifyBox box;

    public VerifySendClickListener(PaySMSVerifyBox box) {
        this.box = box;
    }

    @Override
    public void onClick(View view) {
        box.requestVerifyCode(box.getContext());
    }
}
