/*
 * Handles the reply to a password check on the unbind view. errno 0 marks the view verified,
 * unless the user record has neither a usable username nor a login email; then the password input
 * is shown instead. errno 5025 disables submit, and every other outcome re-enables both buttons
 * with an error toast. Every path except verification cancels the countdown.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.UnbindPhoneView;

import org.json.JSONObject;

public final class UsernameCheckResponseHandler extends AccountJsonHandler {
	final UnbindPhoneView view;

	public UsernameCheckResponseHandler(UnbindPhoneView view) {
		this.view = view;
	}

	public final void onResponse(int httpStatus, JSONObject resp) {
		if ((httpStatus != 0) || (resp == null)) {
			if (UnbindPhoneView.getCountdownTimer(this.view) != null)
				UnbindPhoneView.getCountdownTimer(this.view).cancel();
			UnbindPhoneView.getSubmitButton(this.view).setEnabled(true);
			UnbindPhoneView.getCancelButton(this.view).setEnabled(true);
			ToastUtils.show(UnbindPhoneView.getViewContext(this.view),
					StringResolver.getString(UiTextKey.error_card_password));
			return;
		}

		int status = resp.optInt("errno", -1);
		if (status == 0) {
			JSONObject user = resp.optJSONObject("user");
			if (user != null) {
				String loginName = user.optString("username");
				String loginEmail = user.optString("loginemail");
				// A username counts as missing when it is empty or, uppercased, starts with the
				// literal prefix. For example, an empty username and an empty loginemail lead to
				// password input.
				if ((TextUtils.isEmpty(loginName) || (loginName.toUpperCase().startsWith("360U")))
						&& (TextUtils.isEmpty(loginEmail))) {
					if (UnbindPhoneView.getCountdownTimer(this.view) != null)
						UnbindPhoneView.getCountdownTimer(this.view).cancel();
					UnbindPhoneView.showPasswordInput(this.view);
					return;
				}
			}
			// A reply with errno 0 but no user object is also treated as verified.
			UnbindPhoneView.onVerified(this.view);
			return;
		}
		if (status == 5025) {
			if (UnbindPhoneView.getCountdownTimer(this.view) != null)
				UnbindPhoneView.getCountdownTimer(this.view).cancel();
			// After 5025 submit stays disabled while cancel is enabled, so the user can only leave
			// the view.
			UnbindPhoneView.getSubmitButton(this.view).setEnabled(false);
			UnbindPhoneView.getCancelButton(this.view).setEnabled(true);
			ToastUtils.show(UnbindPhoneView.getViewContext(this.view), 
					StringResolver.getString(UiTextKey.unbind_phone_input_pwd_too_times));
		}else{
			if (UnbindPhoneView.getCountdownTimer(this.view) != null)
				UnbindPhoneView.getCountdownTimer(this.view).cancel();
			UnbindPhoneView.getSubmitButton(this.view).setEnabled(true);
			UnbindPhoneView.getCancelButton(this.view).setEnabled(true);
			ToastUtils.show(UnbindPhoneView.getViewContext(this.view),
					StringResolver.getString(UiTextKey.error_card_password));
		}
	}
}
