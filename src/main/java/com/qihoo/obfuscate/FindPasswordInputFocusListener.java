package com.qihoo.obfuscate;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;

/**
 * Focus listener for the account field. When the field gains focus, it asks for the soft keyboard
 * to show.
 */
public final class FindPasswordInputFocusListener implements android.view.View.OnFocusChangeListener {

    public FindPasswordInputFocusListener( FindPasswordInputDlg dlg, Context context) {
        super();
        this.dlg = dlg;
        this.context = context;
    }

    public final void onFocusChange(View view, boolean hasfocus) {
        if (hasfocus) {
            // 4 is SOFT_INPUT_STATE_VISIBLE, so the window keeps the keyboard open.
            FindPasswordInputDlg.getActivity(dlg).getWindow().setSoftInputMode(4);
            InputMethodManager inputmethodmanager = (InputMethodManager) context.getSystemService("input_method");
            if (inputmethodmanager != null) {
                // 1 is InputMethodManager.SHOW_IMPLICIT; if the input method service is missing,
                // the focus change does nothing.
                inputmethodmanager.showSoftInput(FindPasswordInputDlg.getAccountInput(dlg), 1);
                return;
            }
        }
    }

    final Context context;
    final FindPasswordInputDlg dlg;
}
