/*
 * Click handler that calls the unbind view's static submit, the same entry point that
 * UnbindPhoneSubmitEditorListener uses.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.UnbindPhoneView;

public final class UnbindPhoneSubmitClickListener implements View.OnClickListener {
	final UnbindPhoneView submitListener;

	public UnbindPhoneSubmitClickListener(UnbindPhoneView submitListener) {
		this.submitListener = submitListener;
	}

	public final void onClick(View clickedView) {
		UnbindPhoneView.submit(this.submitListener);
	}
}
