package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;

/** A tap on the card selector's row opens its drop-down. */
public final class SelectorClickListener implements View.OnClickListener {

    final PayPopupCreditInfo info;

    public SelectorClickListener(PayPopupCreditInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        PayPopupCreditInfo.showPopup(info);
    }
}
