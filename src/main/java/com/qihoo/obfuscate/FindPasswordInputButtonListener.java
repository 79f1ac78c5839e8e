package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;

/**
 * Click handler for the find-password input dialog's buttons.
 */
public final class FindPasswordInputButtonListener implements android.view.View.OnClickListener {

    public FindPasswordInputButtonListener( FindPasswordInputDlg dlg) {
        super();
        this.dlg = dlg;
    }

    public final void onClick(View v) {
        if (FindPasswordInputDlg.getNextButton(dlg) == v) {
            // Next submits the typed account.
            FindPasswordInputDlg.submit(dlg);
        } else if (FindPasswordInputDlg.getBackButton(dlg) == v) {
            if (FindPasswordInputDlg.getCallback(dlg) != null) {
                // Back and the no-phone link switch pages only when the dialog has a callback.
                FindPasswordInputDlg.getCallback(dlg).switchPage(2, null);
            }

        } else if (FindPasswordInputDlg.getNoPhoneLink(dlg) == v && FindPasswordInputDlg.getCallback(dlg) != null) {
            FindPasswordInputDlg.getCallback(dlg).switchPage(3, null);
        }
    }

    final FindPasswordInputDlg dlg;
}
