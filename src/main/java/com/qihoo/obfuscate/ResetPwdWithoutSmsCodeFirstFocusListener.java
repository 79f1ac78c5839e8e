/*
 * Focus handler for the SMS code field of ResetPwdWithoutSmsCode. On gaining focus, it sets the
 * activity window's soft input mode to visible and then asks the InputMethodManager to show the
 * keyboard for the SMS code field. Losing focus changes nothing.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;

public final class ResetPwdWithoutSmsCodeFirstFocusListener implements View.OnFocusChangeListener {

	final ResetPwdWithoutSmsCode owner;
	final Context context;
	
    public ResetPwdWithoutSmsCodeFirstFocusListener(ResetPwdWithoutSmsCode obj, Context ctx) {
    	owner = obj;
    	context = ctx;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
        	ResetPwdWithoutSmsCode.getActivity(owner).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null InputMethodManager skips the explicit request; the window mode set above
            // still stands.
            if (imm != null) {
                imm.showSoftInput(ResetPwdWithoutSmsCode.getSmsCodeEdit(owner), InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
