/*
 * When a dialog is dismissed, passes an empty string to the container's SMS verify box. The null
 * check skips this when the getter returns no box.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayDismissListener implements DialogInterface.OnDismissListener {

    final APayContainer container;

    public PayDismissListener(APayContainer container1) {
        container = container1;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (APayContainer.getSmsVerifyBox(container) != null) {
            APayContainer.getSmsVerifyBox(container).setVerify("");
        }
    }
}
