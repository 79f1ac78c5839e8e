package com.qihoo.obfuscate;

import android.view.View;

/**
 * Pay button in the SMS dialog; sends the confirm action with the main confirm button as source.
 */
final class PayConfirmClickListener implements View.OnClickListener {

    final BindCardPayView payView;

    PayConfirmClickListener(BindCardPayView payView) {
        this.payView = payView;
    }

    @Override
    public final void onClick(View view) {
        if (payView.listener != null) {
            payView.listener.dispatchEvent(65291, payView.confirmButton, "do_pay_confirm");
        }
    }
}
