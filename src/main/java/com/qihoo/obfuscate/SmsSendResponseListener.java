/*
 * Receives the result of the SMS bind check and updates the dialog. The map's result entry is
 * parsed as JSON. On errno 0 a verifying message is shown and the map is delivered one second
 * later. Any other errno resets the dialog, hides progress, shows an errno-specific error and
 * delivers at once. If parsing throws, progress is hidden and the map is delivered as is.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialog;

import java.util.Map;

import org.json.JSONObject;

public final class SmsSendResponseListener implements BindResultListener {

	final VerifyPhoneNumberDialog dialog;
	final long sendSmsTimestamp;

	public SmsSendResponseListener(
			VerifyPhoneNumberDialog dialog,
			long sendSmsTimestamp) {
		this.dialog = dialog;
		this.sendSmsTimestamp = sendSmsTimestamp;
	}

	public final void onResult(Map resultMap) {
		// Elapsed whole seconds since the SMS was sent, used only for logging; 7400 ms gives 7
		// after integer division.
		long secondUsed = (System.currentTimeMillis() - this.sendSmsTimestamp) / 1000L;
		Logger.log("VerifyPhoneNumberDialog",
				new Object[] { "the used time: " + secondUsed });
		try {
			// A missing or non-string result entry, or a missing errno for getInt, throws and
			// lands in the catch below.
			JSONObject resultJson = new JSONObject(
					(String) resultMap.get("result"));
			int regResult = resultJson.getInt("errno");
			Logger.log("VerifyPhoneNumberDialog",
					new Object[] { "reg result code: "
							+ Integer.toString(regResult) });

			if (regResult == 0) {
				VerifyPhoneNumberDialog.getProgressView(this.dialog).setText(
						StringResolver.getString(UiTextKey.verify_sms_code_progress));

				VerifyPhoneNumberDialog.getProgressView(this.dialog)
						.postDelayed(
								new DelayedResultRunnable(this, resultMap),
								1000L);

				// The account is cleared right away, before the delayed delivery runs.
				AccountManager.getInstance().clearAccount(
						this.dialog.phoneNumber);

			} else {
				// 9997 is the code UpLineSmsBind writes when the SMS could not be sent.
				if (regResult == 9997) {
					this.dialog.resetState();
					VerifyPhoneNumberDialog.getProgressView(this.dialog).hide();
					this.dialog.showError(StringResolver
							.getString(UiTextKey.verify_phone_number_request_timeout));
				} else {
					if (regResult == 1108) {
						// 手机号码已被注册
						this.dialog.resetState();
						VerifyPhoneNumberDialog.getProgressView(this.dialog).hide();
						this.dialog.showError(StringResolver
								.getString(UiTextKey.verify_phone_number_phone_has_bind));
					} 
					else if (regResult == 1040) {
						// 账号已绑定其它手机
						this.dialog.resetState();
						VerifyPhoneNumberDialog.getProgressView(this.dialog).hide();
						this.dialog.showError(StringResolver
								.getString(UiTextKey.verify_phone_number_account_has_bind));
					} 
					else {
						this.dialog.resetState();
						VerifyPhoneNumberDialog.getProgressView(this.dialog).hide();
						this.dialog.showError(StringResolver
								.getString(UiTextKey.verify_phone_number_other_tip));
					}
				}

				// Every failure path delivers the map without the bind_type entry that the success
				// path adds.
				this.dialog.deliverResult(resultMap);

			}
		} catch (Exception e) {
			e.printStackTrace();
			VerifyPhoneNumberDialog.getProgressView(this.dialog).hide();
			this.dialog.deliverResult(resultMap);
		}
	}
}
