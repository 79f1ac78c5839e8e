/*
 * Main pay button: sends event 65291 with action "do_pay_order" and the confirm button as source.
 * The stat event is logged only when a listener is set.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.stat.QHStatDo;

final class PayOrderClickListener implements View.OnClickListener {

    final BindCardPayView payView;

    PayOrderClickListener(BindCardPayView payView) {
        this.payView = payView;
    }

    @Override
    public final void onClick(View view) {
        if (payView.listener != null) {
            payView.listener.onAction(65291, payView.confirmButton, "do_pay_order");
            QHStatDo.event("360PaySdk_Offline_bindcard_pay_dialog_go_pay", null);
        }
    }
}
