package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;

/**
 * Clear button handler that removes the error and empties the account field.
 */
public final class FindPasswordInputClearListener implements android.view.View.OnClickListener {

    public FindPasswordInputClearListener(FindPasswordInputDlg dlg) {
        super();
        this.dlg = dlg;
    }

    public final void onClick(View view) {
        FindPasswordInputDlg.hideError(dlg);
        // Setting the text also triggers the field's TextWatcher, which hides the clear icon once
        // the text is empty.
        FindPasswordInputDlg.getAccountInput(dlg).setText("");
    }

    final FindPasswordInputDlg dlg;
}
