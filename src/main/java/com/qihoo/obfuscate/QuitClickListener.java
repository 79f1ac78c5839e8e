/*
 * Quit button of the back-confirmation dialog. It records a stat event, reports the current
 * payResult to the host and finishes the activity.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.stat.QHStatDo;

final class QuitClickListener implements View.OnClickListener {
    final OfflinePayController owner;

    QuitClickListener(OfflinePayController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        QHStatDo.event("360PaySdk_Offline_pay_dialog_quit_dialog_quit_click", null);
        owner.finishWithResult();
        owner.activity.finish();
    }
}
