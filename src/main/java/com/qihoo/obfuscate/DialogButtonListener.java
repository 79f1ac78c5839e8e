/*
 * Routes clicks from the dialog's two buttons. In SMS code mode the confirm button submits;
 * otherwise it requests a code first. The cancel button resets the dialog state.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialog;

public final class DialogButtonListener implements View.OnClickListener {
	final VerifyPhoneNumberDialog dialog;

	public DialogButtonListener(VerifyPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (this.dialog.confirmButton == view) {
			if (VerifyPhoneNumberDialog.isSmsCodeMode(this.dialog)) {
				this.dialog.submit();
			} else {
				this.dialog.sendSmsCode();
			}
		} else if (this.dialog.cancelButton == view)
			this.dialog.resetState();
	}
}
