package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayTypeView;

/**
 * A tap on a row of the pay-type column selects that pay type.
 */
public final class PayTypeItemClickListener implements View.OnClickListener {

    final PayTypeView payTypeView;

    public PayTypeItemClickListener(PayTypeView payTypeView, byte unused) {
        this.payTypeView = payTypeView;
    }

    @Override
    public final void onClick(View view) {
        // The tapped row view tells PayTypeView which pay type is meant.
        PayTypeView.selectItemView(this.payTypeView, view);
    }
}
