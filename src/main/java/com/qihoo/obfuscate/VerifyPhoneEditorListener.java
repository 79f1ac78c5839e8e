/*
 * Submits the verify dialog from the keyboard's done or enter action, but only when the phone
 * input holds text.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialog;

public final class VerifyPhoneEditorListener implements
		TextView.OnEditorActionListener {
	final VerifyPhoneNumberDialog dialog;

	public VerifyPhoneEditorListener(VerifyPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}

	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (((actionId == 6) || (actionId == 0))
				&& (!TextUtils.isEmpty(this.dialog.phoneInput.getText().toString())))
			this.dialog.submit();
		// Returning false even after submitting lets the default editor handling run as well.
		return false;
	}
}
