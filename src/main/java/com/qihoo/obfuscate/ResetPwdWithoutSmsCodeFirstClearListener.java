/*
 * Click handler for the first clear button on ResetPwdWithoutSmsCode: it empties the SMS code
 * field first, so the owner's onInputChanged runs with that field already empty.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;

public final class ResetPwdWithoutSmsCodeFirstClearListener implements View.OnClickListener {
	
	final ResetPwdWithoutSmsCode owner;
	
	public ResetPwdWithoutSmsCodeFirstClearListener(ResetPwdWithoutSmsCode obj) {
    	owner = obj;
    }

	@Override
	public final void onClick(View v) {
	    ResetPwdWithoutSmsCode.getSmsCodeEdit(owner).setText("");
	    ResetPwdWithoutSmsCode.onInputChanged(owner);
	}
}
