/*
 * Sets the stored text view to VISIBLE when run, so showing it can be deferred by posting this
 * runnable.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialog;

public final class ShowViewRunnable implements Runnable {
	final VerifyPhoneNumberDialog dialog;
	final TextView view;

	public ShowViewRunnable(VerifyPhoneNumberDialog dialog, TextView view) {
		this.dialog = dialog;
		this.view = view;
	}

	public final void run() {
		this.view.setVisibility(View.VISIBLE);
	}
}
