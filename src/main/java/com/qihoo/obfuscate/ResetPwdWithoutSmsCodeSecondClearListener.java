/*
 * Click handler for the second clear button on ResetPwdWithoutSmsCode: it empties the password
 * field first, so the owner's onInputChanged sees it already empty.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;

public final class ResetPwdWithoutSmsCodeSecondClearListener implements View.OnClickListener {
	
	final ResetPwdWithoutSmsCode owner;
	
	public ResetPwdWithoutSmsCodeSecondClearListener(ResetPwdWithoutSmsCode obj) {
    	owner = obj;
    }

	@Override
	public final void onClick(View v) {
	    ResetPwdWithoutSmsCode.getPasswordEdit(owner).setText("");
	    ResetPwdWithoutSmsCode.onInputChanged(owner);
	}
}
