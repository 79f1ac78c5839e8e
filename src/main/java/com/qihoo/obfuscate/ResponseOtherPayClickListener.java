package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayResponseContent;

/**
 * The result panel's "其他支付方式" button: the other-pay action (65286) to the panel's listener.
 * (The bank-card dialog's button of that name is OtherPayClickListener.)
 */
public final class ResponseOtherPayClickListener implements View.OnClickListener {

    final PayResponseContent content;

    public ResponseOtherPayClickListener(PayResponseContent content) {
        this.content = content;
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, the tap does nothing.
        if (content.listener != null) {
            // The clicked view is passed along with action 65286.
            content.listener.onAction(65286, view);
        }
    }
}
