/*
 * On the action_matrix_destroyed broadcast, removes the guard's tip popup from its window and
 * releases the guard. This happens only while the guard holds a popup and PayTipPopup reports that
 * a popup is shown.
 */
package com.garvotor.outsdk.pay.supply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.obfuscate.DebugLog;
import com.qihoo.obfuscate.PayGuard;
import com.qihoo.obfuscate.PayTipPopup;

public final class MatrixDestroyedReceiver extends BroadcastReceiver {
    final PayGuard guard;

    public MatrixDestroyedReceiver(PayGuard guard) {
        this.guard = guard;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        PayTipPopup tipPopup;
        String message = "registerIntentReceivers = " + intent.getAction();
        DebugLog.trace();
        // Any other action, or a guard without a popup, ends here with nothing changed.
        if (this.guard.popup != null && "action_matrix_destroyed".equals(intent.getAction())) {
            tipPopup = this.guard.popup;
            if (PayTipPopup.isShown()) {
                this.guard.popup.removeFromWindow();
                PayGuard.release(this.guard);
            }
        }
    }
}
