/*
 * Click handler for ResetPwdWithSmsCode that submits only when the clicked view is the owner's
 * confirm button, compared by reference; a click from any other view is ignored.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithSmsCode;

public final class ResetPwdWithSmsCodeConfirmClickListener implements View.OnClickListener {

	final ResetPwdWithSmsCode owner;

	public ResetPwdWithSmsCodeConfirmClickListener(ResetPwdWithSmsCode obj) {
		owner = obj;
	}

	@Override
	public final void onClick(View v) {
        if (v == ResetPwdWithSmsCode.getConfirmButton(owner)) {
        	ResetPwdWithSmsCode.submit(owner);
        }
	}
}
