/*
 * Clears the entered SMS code when the SMS dialog is dismissed, so a dialog that reuses the box
 * starts empty; nothing happens while no box exists.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

final class VerifyDismissListener implements DialogInterface.OnDismissListener {

    final BindCardPayView payView;

    VerifyDismissListener(BindCardPayView payView) {
        this.payView = payView;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.payView.smsVerifyBox != null) {
            this.payView.smsVerifyBox.setVerify("");
        }
    }
}
