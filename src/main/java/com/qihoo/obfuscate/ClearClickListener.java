package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/** The SMS box's clear icon: empties the code. */
public final class ClearClickListener implements View.OnClickListener {

    final PaySMSVerifyBox box;

    public ClearClickListener(PaySMSVerifyBox box) {
        this.box = box;
    }

    @Override
    public void onClick(View view) {
        // This sets an empty code, not null; the clicked view is not looked at.
        box.setVerify("");
    }
}
