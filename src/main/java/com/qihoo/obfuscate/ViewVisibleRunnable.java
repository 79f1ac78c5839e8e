/*
 * Runnable that, when run, makes the dialog's tip text view visible. It is useful for posting the
 * change to a view's message queue.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;

/**
 * Makes the given {@link View} visible.
 */
public final class ViewVisibleRunnable implements Runnable {

    public ViewVisibleRunnable( FindPasswordInputDlg dlg, TextView tipview) {
        super();
        dialog = dlg;
        textView = tipview;
    }

    public final void run() {
        textView.setVisibility(View.VISIBLE);
    }

    final FindPasswordInputDlg dialog;
    final TextView textView;
}
