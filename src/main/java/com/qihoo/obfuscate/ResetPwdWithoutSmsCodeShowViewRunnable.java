/*
 * Runnable that, when run, sets the TextView it was built with to VISIBLE, so it has to run on the
 * UI thread that owns that view.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;

public final class ResetPwdWithoutSmsCodeShowViewRunnable implements Runnable {
	
	final ResetPwdWithoutSmsCode owner;
	final TextView textView;
	
	public ResetPwdWithoutSmsCodeShowViewRunnable(ResetPwdWithoutSmsCode obj, TextView tv) {
    	owner = obj;
    	textView = tv;
    }

	@Override
	public final void run() {
		textView.setVisibility(View.VISIBLE);
	}
}
