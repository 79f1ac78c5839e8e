/*
 * Handles cancelling the quit dialog. It logs a back-click stat event, then either runs the
 * continue runnable when continuing was allowed (nothing if it is null) or shows the pay view
 * again.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

import com.qihoo.stat.QHStatDo;

final class QuitDialogCancelListener implements DialogInterface.OnCancelListener {

    final BindCardPayView payView;
    final boolean canContinue;
    final Runnable runnable;

    QuitDialogCancelListener(BindCardPayView payView, boolean canContinue, Runnable runnable) {
        this.payView = payView;
        this.canContinue = canContinue;
        this.runnable = runnable;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        QHStatDo.event("360PaySdk_Offline_bindcard_pay_dialog_quit_dialog_back_click", null);
        if (this.canContinue) {
            if (this.runnable != null) {
                this.runnable.run();
            }
        } else {
            // The width passed to show is 320 dp converted to pixels with the activity's density.
            this.payView.show(AppInfo2.dpToPx(this.payView.activity, 320.0f));
        }
    }
}
