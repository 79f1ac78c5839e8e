/*
 * Keeps the dialog in step with typing in the phone input. Any non-empty text resets the error
 * state, and the clear icon follows whether the field has text.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import android.view.View;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialog;

public final class PhoneInputTextWatcher implements TextWatcher {
	final VerifyPhoneNumberDialog dialog;

	public PhoneInputTextWatcher(VerifyPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(Editable charseq) {
		if (!TextUtils.isEmpty(charseq))
			this.dialog.resetError();
	}

	@Override
	public final void beforeTextChanged(CharSequence charseq, int start,
			int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence charseq, int start,
			int before, int count) {
		// Runs on every edit, so deleting the last character hides the icon at once, and typing
		// the first one shows it.
		if (!TextUtils.isEmpty(charseq)) {
			this.dialog.clearIcon.setVisibility(View.VISIBLE);
			return;
		}
		this.dialog.clearIcon.setVisibility(View.GONE);
	}
}
