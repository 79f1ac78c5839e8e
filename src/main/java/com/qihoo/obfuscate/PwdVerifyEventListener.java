/*
 * Routes events from the SMS verify box to its dialog. Event 65287 enables the pay button only
 * when the code is complete. Event 65291 closes the dialog and forwards a "do_pay_confirm" request
 * with the box as source; other events are ignored.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class PwdVerifyEventListener implements ViewActionCallback {

    final BindCardPayView payView;
    final PayDialog dialog;

    PwdVerifyEventListener(BindCardPayView payView, PayDialog payDialog) {
        this.payView = payView;
        this.dialog = payDialog;
    }

    @Override
    public final void onAction(int eventId, View view, Object... params) {
        switch (eventId) {
            case 65287:
                this.dialog.setNegativeButtonEnabled(this.payView.smsVerifyBox.isVerifyComplete());
                break;
            case 65291:
                this.dialog.dismiss();
                if (this.payView.listener != null) {
                    this.payView.listener.onAction(65291, this.payView.smsVerifyBox, "do_pay_confirm");
                }
                break;
            default:
                break;
        }
    }
}
