/*
 * Reopens the SMS dialog with the cancelled dialog's tips and flag, passing false so no new code
 * is requested.
 */
package com.qihoo.obfuscate;

final class VerifyCancelRetryTask implements Runnable {

    final VerifyCancelListener cancelListener;

    VerifyCancelRetryTask(VerifyCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public final void run() {
        this.cancelListener.payView.showSmsDialog(this.cancelListener.tips, false, this.cancelListener.cancelRetry);
    }
}
