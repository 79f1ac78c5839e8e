/*
 * Passes a tap on the pay header's menu icon to the header's menu listener, looked up anew on each
 * click.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayHeaderView;

/**
 * The header's menu icon: runs the menu action set with setMenuBtn.
 */
public final class PayHeaderMenuClickListener implements View.OnClickListener {

    final PayHeaderView header;

    public PayHeaderMenuClickListener(PayHeaderView header) {
        this.header = header;
    }

    @Override
    public final void onClick(View view) {
        // With no menu listener set, the tap is simply ignored.
        if (PayHeaderView.getMenuListener(this.header) != null) {
            PayHeaderView.getMenuListener(this.header).onViewClick(view);
        }
    }
}
