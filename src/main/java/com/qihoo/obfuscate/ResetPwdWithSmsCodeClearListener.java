/*
 * Click handler for a clear button on ResetPwdWithSmsCode: it empties the owner's password field
 * first, so the owner's onInputChanged then sees the field already empty.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithSmsCode;

public final class ResetPwdWithSmsCodeClearListener implements View.OnClickListener {

	final ResetPwdWithSmsCode owner;
	
	public ResetPwdWithSmsCodeClearListener(ResetPwdWithSmsCode obj) {
		owner = obj;
	}

	@Override
	public final void onClick(View v) {
	    ResetPwdWithSmsCode.getPasswordEdit(owner).setText("");
	    ResetPwdWithSmsCode.onInputChanged(owner);
	}
}
