/*
 * Quit dialog's other-payment button. It logs a stat event, sends event 65286 to the pay view's
 * listener when one is set, and counts state "82"/"2" with StatCollector; the count runs even
 * without a listener.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.stat.QHStatDo;

final class OtherPayClickListener implements View.OnClickListener {

    final BindCardPayView payView;

    OtherPayClickListener(BindCardPayView payView) {
        this.payView = payView;
    }

    @Override
    public final void onClick(View view) {
        QHStatDo.event("360PaySdk_Offline_bindcard_pay_dialog_quit_dialog_otherpay_click", null);
        if (this.payView.listener != null) {
            this.payView.listener.onAction(65286, null);
        }
        StatCollector.getInstance(payView.activity).countState("82", "2");
    }
}
