/*
 * Reacts when the phone input gains focus. It places the cursor after the stored number and shows
 * the clear icon only when a number exists. It may also open the soft keyboard. Losing focus only
 * logs.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialog;

public final class PhoneInputFocusListener implements View.OnFocusChangeListener {
	final VerifyPhoneNumberDialog dialog;

	public PhoneInputFocusListener(VerifyPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		Logger.log("VerifyPhoneNumberDialog",
				new Object[] { "onFocusChange, hasFocus = " + hasFocus });
		if (!hasFocus)
			return;

		if (TextUtils.isEmpty(this.dialog.phoneNumber)) {
			this.dialog.phoneInput.setSelection(0);
			// The clear icon only appears when there is a number.
			this.dialog.clearIcon.setVisibility(View.GONE);
		} else {
			// Putting the selection at the length puts the cursor after the last digit; for an
			// 11-digit number that is position 11.
			this.dialog.phoneInput.setSelection(this.dialog.phoneNumber.length());
			this.dialog.clearIcon.setVisibility(View.VISIBLE);
		}

		// The keyboard opens only when the activity's input text, as read by DisplayUtils, is
		// empty and the phone input is visible, so a hidden field never brings it up.
		if ((TextUtils.isEmpty(DisplayUtils.getInputText(dialog.activity)))
				&& (this.dialog.phoneInput.getVisibility() == View.VISIBLE))
			DisplayUtils.showKeyboard(this.dialog.activity,
					this.dialog.phoneInput);
	}
}
