/*
 * Opens the amount dialog of the fixed-amount container it was built with, through
 * PayFixContainer's static accessor; the clicked view is ignored.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayFixContainer;

/**
 * 固定面额容器的点击监听
 */
public final class FixContainerClickListener implements View.OnClickListener {

    final PayFixContainer container;

    public FixContainerClickListener(PayFixContainer payfixcontainer) {
        this.container = payfixcontainer;
    }

    @Override
    public final void onClick(View view) {
        PayFixContainer.showAmountDialog(this.container);
    }
}
