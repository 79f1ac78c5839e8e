/*
 * Handles the server reply to setting a registration name on the unbind view. Each known errno
 * maps to a toast, while 0 and 519 show nothing. Those two count as success: the session token is
 * stored, the account name saved and the view marked verified. Any other errno, a non-zero status
 * or a null body re-enables the submit and cancel buttons so the user can try again.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.UnbindPhoneView;

import org.json.JSONObject;

public final class RegNameResponseHandler extends AccountJsonHandler {

	final UnbindPhoneView view;
	final LoginSession accountInfo;

	public RegNameResponseHandler(UnbindPhoneView view, LoginSession accountInfo) {
		this.view = view;
		this.accountInfo = accountInfo;
	}

	public final void onResponse(int httpStatus, JSONObject response) {
		if ((httpStatus == 0) && (response != null)) {
			int errno = response.optInt("errno", -1);
			switch (errno) {
			case 0:
				break;
			// 519 shows no toast here but is handled as success below, the same as 0.
			case 519:
				break;
			case 5022:
				ToastUtils.show(this.view.getContext(),
						StringResolver.getString(UiTextKey.reg_name_with_special));
				break;
			// The too-long text is a format string filled by String.format: 14 for errno 5021 and
			// 2 for errno 5020 share one message.
			case 5021:
				ToastUtils.show(
						this.view.getContext(),
						String.format(
								StringResolver.getString(UiTextKey.reg_name_too_long), 14));
				break;
			case 5020:
				ToastUtils.show(
						this.view.getContext(),
						String.format(
								StringResolver.getString(UiTextKey.reg_name_too_long), 2));
				break;
			case 5023:
				ToastUtils.show(this.view.getContext(),
						StringResolver.getString(UiTextKey.reg_name_start_360U));
				break;
			case 200:
				ToastUtils.show(this.view.getContext(),
						StringResolver.getString(UiTextKey.reg_name_only_digit));
				break;
			case 219:
				ToastUtils.show(this.view.getContext(),
						StringResolver.getString(UiTextKey.pay_login_not_exist));
				break;
			case 5006:
				ToastUtils.show(this.view.getContext(),
						StringResolver.getString(UiTextKey.pay_login_name_can_not_be_empty));
				break;
			case 5016:
				ToastUtils.show(this.view.getContext(),
						StringResolver.getString(UiTextKey.pay_login_expiry));
				break;
			case 5018:
				ToastUtils.show(this.view.getContext(),
						StringResolver.getString(UiTextKey.suggest_name_none_tips));
				break;
			default:
				ToastUtils.show(this.view.getContext(),
						StringResolver.getString(UiTextKey.name_set_error));
			}

			// Order on success is to store the session token, save the account name, then tell the
			// view it is verified.
			if ((errno == 0) || (errno == 519)) {
				AccountManager.getInstance().setSessionToken(
						this.accountInfo.getSessionToken());
				AccountInfo.save(this.accountInfo.getAccount().name);
				UnbindPhoneView.onVerified(this.view);
				return;
			}
			UnbindPhoneView.getSubmitButton(this.view).setEnabled(true);
			UnbindPhoneView.getCancelButton(this.view).setEnabled(true);
			return;
		}
		// A non-zero status or missing body only restores the buttons; no toast is shown.
		UnbindPhoneView.getSubmitButton(this.view).setEnabled(true);
		UnbindPhoneView.getCancelButton(this.view).setEnabled(true);
	}
}
