/*
 * Click handler for the quit dialog's negative button when another payment method is enabled.
 * After a stat event it raises action 65286 on the controller when online; when offline
 * (checkNetwork has already shown a toast) it reports the result and finishes the activity.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.stat.QHStatDo;

final class OfflineOtherPayClickListener implements View.OnClickListener {
    final OfflinePayController owner;

    OfflineOtherPayClickListener(OfflinePayController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        QHStatDo.event("360PaySdk_Offline_pay_dialog_quit_dialog_otherpay_click", null);
        if (owner.checkNetwork()) {
            owner.onAction(65286, null);
        } else {
            owner.finishWithResult();
            owner.activity.finish();
        }
    }
}
