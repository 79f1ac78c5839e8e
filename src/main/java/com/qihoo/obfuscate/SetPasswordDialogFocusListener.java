/*
 * Focus handler for the SetPasswordDialog password field. On gaining focus, it makes the activity
 * window's soft input visible and then asks the InputMethodManager to show the keyboard for that
 * field. Losing focus has no effect.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.SetPasswordDialog;

public final class SetPasswordDialogFocusListener implements View.OnFocusChangeListener {
	
	final SetPasswordDialog dialog;
	final Context context;
	
    public SetPasswordDialogFocusListener(SetPasswordDialog obj, Context ctx) {
    	dialog = obj;
    	context = ctx;
    }
    
	@Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
        	SetPasswordDialog.getActivity(dialog).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null InputMethodManager only skips this request; the window mode set above still
            // applies.
            if (imm != null) {
                imm.showSoftInput(SetPasswordDialog.getPasswordEdit(dialog), InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
