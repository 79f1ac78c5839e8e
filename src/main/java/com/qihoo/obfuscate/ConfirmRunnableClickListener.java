/*
 * Continue button of the quit dialog: runs the given runnable on click, and does nothing when it
 * is null.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class ConfirmRunnableClickListener implements View.OnClickListener {

    final BindCardPayView payView;
    final Runnable runnable;

    ConfirmRunnableClickListener(BindCardPayView payView, Runnable runnable) {
        this.payView = payView;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        if (this.runnable != null) {
            this.runnable.run();
        }
    }
}
