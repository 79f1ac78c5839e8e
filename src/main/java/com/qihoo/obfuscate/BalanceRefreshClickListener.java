package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayHeaderBalanceView;

/**
 * The balance header's refresh button asks for the balance again.
 */
public final class BalanceRefreshClickListener implements View.OnClickListener {

    final PayHeaderBalanceView view;

    public BalanceRefreshClickListener(PayHeaderBalanceView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Every tap starts a new query; nothing here holds back repeated taps.
        this.view.query();
    }
}
