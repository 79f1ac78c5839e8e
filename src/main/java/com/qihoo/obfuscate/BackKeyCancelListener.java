/*
 * Handles a back-key cancel of the quit-confirmation dialog that OfflinePayController builds. It
 * records a stat event and then re-shows the payment dialog instead of finishing.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

import com.qihoo.stat.QHStatDo;

final class BackKeyCancelListener implements DialogInterface.OnCancelListener {
    final OfflinePayController owner;

    BackKeyCancelListener(OfflinePayController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        QHStatDo.event("360PaySdk_Offline_pay_dialog_quit_dialog_back_click", null);
        owner.showPayView();
    }
}
