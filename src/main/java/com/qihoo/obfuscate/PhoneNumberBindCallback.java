/*
 * Handles the server reply to a request for an SMS code. The status is cleared first, then the
 * reply is parsed as JSON. On errno 0 the status becomes the phone number and the returned code is
 * stored, or a retry is offered if no code came back. errno 1106 shows its own fixed message. Any
 * other code shows the server's message or a retry, depending on whether the dialog allows
 * retries.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialog;

import org.json.JSONObject;

public final class PhoneNumberBindCallback implements SmsCodeListener {

	final VerifyPhoneNumberDialog dialog;

	public PhoneNumberBindCallback(VerifyPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}

	public final void onSmsCode(String response) {
		VerifyPhoneNumberDialog.setStatus(this.dialog, "");

		// A null or empty reply is treated as a wrong-number error.
		if (TextUtils.isEmpty(response)) {
			String errInfo = StringResolver.getString(UiTextKey.verify_phone_number_wrong);
			VerifyPhoneNumberDialog.showErrorMessage(this.dialog, errInfo);
		} else {
			try {
				JSONObject jsonObj = new JSONObject(response);
				// A missing errno reads as -1, which falls through to the generic branch.
				int errCode = jsonObj.optInt("errno", -1);
				if (errCode == 0) {
					VerifyPhoneNumberDialog.setStatus(this.dialog,
							this.dialog.phoneNumber);

					String smsCode = jsonObj.optString("smscode", "");
					if (TextUtils.isEmpty(smsCode)) {
						VerifyPhoneNumberDialog.showRetry(this.dialog);
					} else {
						VerifyPhoneNumberDialog.setSmsCode(this.dialog,
								smsCode);
						VerifyPhoneNumberDialog.onSmsCodeReady(this.dialog);

					}
				} else if (1106 == errCode) {
					VerifyPhoneNumberDialog.showErrorMessage(this.dialog, StringResolver
							.getString(UiTextKey.serverret_phonenum_bind_phonenum_has_used));

				} else {
					// With retries not allowed, the server's errmsg is shown, falling back to the
					// wrong-number text when errmsg is absent or empty; with retries allowed, only
					// the retry option appears.
					if (!VerifyPhoneNumberDialog.isRetryAllowed(this.dialog)) {
						String errMsg = jsonObj.optString("errmsg");
						if (TextUtils.isEmpty(errMsg)) {
							errMsg = StringResolver
									.getString(UiTextKey.verify_phone_number_wrong);
						}
						VerifyPhoneNumberDialog.showErrorMessage(this.dialog, errMsg);
					} else {
						VerifyPhoneNumberDialog.showRetry(this.dialog);
					}
				}
			} catch (Exception e) {
				// A parse failure is only printed, leaving the status cleared and no message
				// shown.
				e.printStackTrace();
			}
		}
	}
}
