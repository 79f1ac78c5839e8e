package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;

/**
 * Submits the find-password form when the keyboard's done or unspecified action fires on a
 * non-empty account field.
 */
public final class FindPasswordInputEditorActionListener implements android.widget.TextView.OnEditorActionListener {

	public FindPasswordInputEditorActionListener(FindPasswordInputDlg dlg) {
        super();
        this.dlg = dlg;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE and 0 is IME_ACTION_UNSPECIFIED.
        if (6 == actionId || 0 == actionId) {
            String email =FindPasswordInputDlg.getAccountInput(dlg).getText().toString();
            if (!TextUtils.isEmpty(email)) {
                FindPasswordInputDlg.submit(dlg);
                // Returning false in every case lets the editor go on with its default handling of
                // the action.
                return false;
            }
        }
        return false;
    }

    final FindPasswordInputDlg dlg;
}
