/*
 * Text watcher for the password field of ResetPwdWithoutSmsCode. The clear button shows while the
 * field has text and is gone when it is empty. afterTextChanged calls onInputChanged for non-empty
 * text and writes back the text that RegisterUtils returns, when it returns one.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;

public final class ResetPwdWithoutSmsCodeSecondTextWatcher implements TextWatcher {
	
	final ImageView clearButton;
	final ResetPwdWithoutSmsCode owner;

	public ResetPwdWithoutSmsCodeSecondTextWatcher(ResetPwdWithoutSmsCode obj, ImageView btn) {
    	owner = obj;
    	clearButton = btn;
    }

	@Override
    public final void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            ResetPwdWithoutSmsCode.onInputChanged(owner);
            s = RegisterUtils.truncateAtNonAscii(s);
            // Null means the text is kept as typed; setText on a watched field calls the watchers
            // again with the new value.
            if (s != null) {
            	ResetPwdWithoutSmsCode.getPasswordEdit(owner).setText(s);
            	// Moves the cursor to the end of the replaced text.
            	ResetPwdWithoutSmsCode.getPasswordEdit(owner).setSelection(s.length());
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
