/*
 * Keyboard action handler for the ResetPwdWithSmsCode password field: the Done action, or IME_NULL
 * as sent for the Enter key, submits the form, but only when the password field is not empty.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithSmsCode;

public final class ResetPwdWithSmsCodeEditorActionListener implements TextView.OnEditorActionListener {

	final ResetPwdWithSmsCode owner;
	
    public ResetPwdWithSmsCodeEditorActionListener(ResetPwdWithSmsCode obj) {
    	owner = obj;
    }

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            if (!TextUtils.isEmpty(ResetPwdWithSmsCode.getPasswordEdit(owner).getText().toString())) {
                ResetPwdWithSmsCode.submit(owner);
            }
        }
        // Returning false leaves the action unconsumed, so the platform's default handling for it
        // still runs, even after a submit.
        return false;
	}
}
