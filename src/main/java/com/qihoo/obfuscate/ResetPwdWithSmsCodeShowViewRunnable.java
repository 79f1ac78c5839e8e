/*
 * Runnable that, when run, sets the TextView it was built with to VISIBLE; because it changes a
 * view, it has to run on that view's UI thread.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithSmsCode;

public final class ResetPwdWithSmsCodeShowViewRunnable implements Runnable {

	final ResetPwdWithSmsCode owner;
	final TextView textView;
	
	public ResetPwdWithSmsCodeShowViewRunnable(ResetPwdWithSmsCode obj, TextView tv) {
    	owner = obj;
    	textView = tv;
    }

	@Override
	public final void run() {
		textView.setVisibility(View.VISIBLE);
	}
}
