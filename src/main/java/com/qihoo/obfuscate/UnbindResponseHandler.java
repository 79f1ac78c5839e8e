/*
 * Handles the server reply to an unbind request. The countdown is cancelled first. A failed or
 * empty reply re-enables both buttons and shows a failure toast. errno 0 clears the stored
 * account, marks it unbound and shows success. errno 308 switches the view to password input.
 * Other codes re-enable the buttons with a toast asking the user to log in.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.UnbindPhoneView;

import org.json.JSONObject;

public final class UnbindResponseHandler extends AccountJsonHandler {
	final UnbindPhoneView view;

	public UnbindResponseHandler(UnbindPhoneView view) {
		this.view = view;
	}

	public final void onResponse(int httpStatus, JSONObject res) {
		// The null check covers a view whose countdown timer was never set.
		if (UnbindPhoneView.getCountdownTimer(this.view) != null)
			UnbindPhoneView.getCountdownTimer(this.view).cancel();
		if ((httpStatus != 0) || (res == null)) {
			UnbindPhoneView.getSubmitButton(this.view).setEnabled(true);
			UnbindPhoneView.getCancelButton(this.view).setEnabled(true);
			ToastUtils.show(UnbindPhoneView.getViewContext(this.view),
					StringResolver.getString(UiTextKey.unbind_fail_tips));
			return;
		}
		Logger.log("UnbindPhoneView", "onReqDelAccountBind=", res.toString());
		int errno = res.optInt("errno", -1);
		if (errno == 0) {
			// On success the buttons stay disabled; clearAccount is given null here, whereas the
			// bind path passes a phone number.
			AccountManager.getInstance().clearAccount(null);
			AccountManager.getInstance().setUnbound(true);
			if (UnbindPhoneView.getCountdownTimer(this.view) != null)
				UnbindPhoneView.getCountdownTimer(this.view).cancel();
			ToastUtils.show(UnbindPhoneView.getViewContext(this.view),
					StringResolver.getString(UiTextKey.unbind_success_tips));
		} else if (errno == 308) {
			// On 308 the buttons keep their current state while the password input is shown.
			UnbindPhoneView.showPasswordInput(this.view);
		} else {
			UnbindPhoneView.getSubmitButton(this.view).setEnabled(true);
			UnbindPhoneView.getCancelButton(this.view).setEnabled(true);
			ToastUtils.show(UnbindPhoneView.getViewContext(this.view),
					StringResolver.getString(UiTextKey.pls_login_to_continue));
		}
	}
}
