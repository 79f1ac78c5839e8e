package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;

/**
 * Watches the account field. It shows the clear icon while the field has text, hides the account
 * tip after every edit, and hides the error once text is present.
 */
public final class FindPasswordInputTextWatcher implements TextWatcher {

    public FindPasswordInputTextWatcher( FindPasswordInputDlg dlg, ImageView imageview) {
        super();
        dialog = dlg;
        imageView = imageview;
    }

    public final void afterTextChanged(Editable s) {
        // Emptying the field keeps any current error on screen; typing any character removes it.
        if (!TextUtils.isEmpty(s)) {
            FindPasswordInputDlg.hideError(dialog);
        }
        FindPasswordInputDlg.showAccountTip(dialog, false);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE frees the icon's space in the layout.
            imageView.setVisibility(View.GONE);
        }
    }

    final FindPasswordInputDlg dialog;
    final ImageView imageView;
}
