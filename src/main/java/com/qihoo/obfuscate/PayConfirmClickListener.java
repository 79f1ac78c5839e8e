package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * Pay button in the SMS dialog; sends the confirm action with the main confirm button as source.
 * In the pay screen's own SMS dialog (APayContainer) it closes the dialog and sends the confirm
 * step, as the dialog's Done does (PayDialogActionHandler 65291).
 */
public final class PayConfirmClickListener implements View.OnClickListener {

    final BindCardPayView payView;
    final APayContainer container;

    PayConfirmClickListener(BindCardPayView payView) {
        this.payView = payView;
        this.container = null;
    }

    public PayConfirmClickListener(APayContainer container) {
        this.payView = null;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        if (container != null) {
            APayContainer.getSmsVerifyBox(container).dismissVerify();
            APayContainer.startPayRequest(container, new String[]{"do_pay_confirm"});
        } else if (payView.listener != null) {
            payView.listener.onAction(65291, payView.confirmButton, "do_pay_confirm");
        }
    }
}
