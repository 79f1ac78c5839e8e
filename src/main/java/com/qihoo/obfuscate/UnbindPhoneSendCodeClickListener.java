/*
 * Click handler that starts the unbind view's countdown timer each time its view is clicked.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.UnbindPhoneView;

public final class UnbindPhoneSendCodeClickListener implements View.OnClickListener {

	final UnbindPhoneView view;

	public UnbindPhoneSendCodeClickListener(UnbindPhoneView view) {
		this.view = view;
	}

	public final void onClick(View clickedView) {
		UnbindPhoneView.getCountdownTimer(this.view).start();
	}
}
