/*
 * Click handler that empties the dialog's phone input. The error state is reset before the text is
 * cleared, not after.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialog;

public final class ClearInputClickListener implements View.OnClickListener {
	final VerifyPhoneNumberDialog dialog;

	public ClearInputClickListener(VerifyPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		this.dialog.resetError();
		this.dialog.phoneInput.setText("");
	}
}
