/*
 * Moves focus to the dialog's phone input. Whatever view holds focus in the activity gives it up
 * first, and the null check covers the case where nothing is focused.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialog;

public final class ClearFocusRunnable implements Runnable {
	final VerifyPhoneNumberDialog dialog;

	public ClearFocusRunnable(VerifyPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		View focusView = this.dialog.activity.getCurrentFocus();
		if (focusView != null)
			focusView.clearFocus();
		dialog.phoneInput.requestFocus();
	}
}
