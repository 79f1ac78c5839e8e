/*
 * Focus handler for ResetPwdWithSmsCode. When a view gains focus, it sets the activity window's
 * soft input mode to visible and then asks the InputMethodManager to show the keyboard for the
 * owner's password field. Losing focus does nothing, so the keyboard is not hidden here.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithSmsCode;

public final class ResetPwdWithSmsCodeFocusListener implements View.OnFocusChangeListener {

	final ResetPwdWithSmsCode owner;
	final Context context;
	
    public ResetPwdWithSmsCodeFocusListener(ResetPwdWithSmsCode obj, Context ctx) {
    	owner = obj;
    	context = ctx;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
        	ResetPwdWithSmsCode.getActivity(owner).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService can return null; the window mode set above still applies in that
            // case.
            if (imm != null) {
                imm.showSoftInput(ResetPwdWithSmsCode.getPasswordEdit(owner), InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
