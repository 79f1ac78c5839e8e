/*
 * Cancel button of the quit dialog when both payment switches are off; it just re-shows the pay
 * dialog.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final OfflinePayController owner;

    RetryClickListener(OfflinePayController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.showPayView();
    }
}
