/*
 * Keyboard action handler for ResetPwdWithoutSmsCode: the Done action, or IME_NULL as sent for the
 * Enter key, submits the form, but only when the password field holds text.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;

public final class ResetPwdWithoutSmsCodeEditorActionListener implements TextView.OnEditorActionListener {
	
	final ResetPwdWithoutSmsCode owner;
	
    public ResetPwdWithoutSmsCodeEditorActionListener(ResetPwdWithoutSmsCode obj) {
		owner = obj;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            if (!TextUtils.isEmpty(ResetPwdWithoutSmsCode.getPasswordEdit(owner).getText().toString())) {
            	ResetPwdWithoutSmsCode.submit(owner);
            }
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
	}
}
