/*
 * Turns cancelling the SMS dialog into the quit dialog with continuing allowed. Continuing runs
 * VerifyCancelRetryTask, which reads the stored tips and flag back from here.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

final class VerifyCancelListener implements DialogInterface.OnCancelListener {

    final BindCardPayView payView;
    final String tips;
    final boolean cancelRetry;

    VerifyCancelListener(BindCardPayView payView, String tips, boolean cancelRetry) {
        this.payView = payView;
        this.tips = tips;
        this.cancelRetry = cancelRetry;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        payView.showQuitDialog(true, new VerifyCancelRetryTask(this));
    }
}
