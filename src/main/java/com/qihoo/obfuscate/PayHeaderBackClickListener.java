/*
 * Passes a tap on the pay header's back button to the header's back listener, looked up anew on
 * each click.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayHeaderView;

/**
 * The header's back button: runs the back action set with setBackBtn.
 */
public final class PayHeaderBackClickListener implements View.OnClickListener {

    final PayHeaderView header;

    public PayHeaderBackClickListener(PayHeaderView header) {
        this.header = header;
    }

    @Override
    public final void onClick(View view) {
        // With no back listener set, the tap is simply ignored.
        if (PayHeaderView.getBackListener(this.header) != null) {
            PayHeaderView.getBackListener(this.header).onViewClick(view);
        }
    }
}
