/*
 * Click handler for SetPasswordDialog that submits only when the clicked view is the dialog's
 * start button, compared by reference.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.SetPasswordDialog;

public final class SetPasswordDialogClickListener implements View.OnClickListener {
	
	final SetPasswordDialog dialog;
	
	public SetPasswordDialogClickListener(SetPasswordDialog obj) {
		dialog = obj;
	}

	@Override
	public final void onClick(View v) {
        if (v == SetPasswordDialog.getStartButton(dialog)) {
        	SetPasswordDialog.submit(dialog);
        }
    }
}
