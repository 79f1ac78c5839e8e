/*
 * Click handler for the clear button of SetPasswordDialog: it empties the password field first, so
 * the dialog's onInputChanged runs with it already empty.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.SetPasswordDialog;

public final class SetPasswordDialogClearListener implements View.OnClickListener {
	
	final SetPasswordDialog dialog;
	
	public SetPasswordDialogClearListener(SetPasswordDialog obj) {
		dialog = obj;
	}

	@Override
	public final void onClick(View v) {
	    SetPasswordDialog.getPasswordEdit(dialog).setText("");
	    SetPasswordDialog.onInputChanged(dialog);
	}
}
