/*
 * Confirm-quit button: logs a stat event and sends event 65285 to the pay view's listener, the
 * same event showQuitDialog sends early in one case.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.stat.QHStatDo;

final class QuitDialogClickListener implements View.OnClickListener {

    final BindCardPayView payView;

    QuitDialogClickListener(BindCardPayView payView) {
        this.payView = payView;
    }

    @Override
    public final void onClick(View view) {
        QHStatDo.event("360PaySdk_Offline_bindcard_pay_dialog_quit_dialog_quit_click", null);
        if (this.payView.listener != null) {
            this.payView.listener.onAction(65285, null);
        }
    }
}
