/*
 * Text watcher for the ResetPwdWithSmsCode password field. onTextChanged shows the clear button
 * while the text is non-empty and hides it otherwise. afterTextChanged reports non-empty input to
 * the owner and, when RegisterUtils returns a truncated text, writes it back.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithSmsCode;

public final class ResetPwdWithSmsCodeTextWatcher implements TextWatcher {

	final ImageView clearButton;
	final ResetPwdWithSmsCode owner;
	
	public ResetPwdWithSmsCodeTextWatcher(ResetPwdWithSmsCode obj, ImageView img) {
    	owner = obj;
    	clearButton = img;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            ResetPwdWithSmsCode.onInputChanged(owner);
            s = RegisterUtils.truncateAtNonAscii(s);
            // Null means no replacement; setText on a watched field calls the watchers again with
            // the shortened text.
            if (s != null) {
                ResetPwdWithSmsCode.getPasswordEdit(owner).setText(s);
                // Puts the cursor after the last character of the replaced text.
                ResetPwdWithSmsCode.getPasswordEdit(owner).setSelection(s.length());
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
