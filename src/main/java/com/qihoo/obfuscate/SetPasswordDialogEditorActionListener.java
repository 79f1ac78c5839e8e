/*
 * Keyboard action handler for SetPasswordDialog: the Done action, or IME_NULL for the Enter key,
 * submits, but only when the password field is not empty.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.SetPasswordDialog;

public final class SetPasswordDialogEditorActionListener implements TextView.OnEditorActionListener {
	
	final SetPasswordDialog dialog;
	
	public SetPasswordDialogEditorActionListener(SetPasswordDialog obj) {
		dialog = obj;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            if (!TextUtils.isEmpty(SetPasswordDialog.getPasswordEdit(dialog).getText().toString())) {
            	SetPasswordDialog.submit(dialog);
            }
        }
        // Returning false leaves the action unconsumed, so default editor handling still follows.
        return false;
	}
}
