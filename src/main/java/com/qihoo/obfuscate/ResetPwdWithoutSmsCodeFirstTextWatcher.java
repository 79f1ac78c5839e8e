/*
 * Text watcher for the SMS code field of ResetPwdWithoutSmsCode. The clear button is visible while
 * the text is non-empty and gone when it is empty. Unlike the password watchers, it never rewrites
 * the text.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;

public final class ResetPwdWithoutSmsCodeFirstTextWatcher implements TextWatcher {
    
	final ImageView clearButton;
	final ResetPwdWithoutSmsCode owner;

	public ResetPwdWithoutSmsCodeFirstTextWatcher(ResetPwdWithoutSmsCode obj, ImageView btn) {
    	owner = obj;
    	clearButton = btn;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Emptying the field does not call onInputChanged here; the clear button listener calls it
        // itself.
        if (!TextUtils.isEmpty(s)) {
            ResetPwdWithoutSmsCode.onInputChanged(owner);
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
