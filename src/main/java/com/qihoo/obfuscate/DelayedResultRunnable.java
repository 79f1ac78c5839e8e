/*
 * Runs after the one-second delay that SmsSendResponseListener schedules on errno 0. It hides
 * progress, adds bind_type "0" to the shared result map and hands the map to the dialog.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialog;

import java.util.Map;

final class DelayedResultRunnable implements Runnable {

	final SmsSendResponseListener listener;
	final Map result;

	DelayedResultRunnable(SmsSendResponseListener listener, Map result) {
		this.listener = listener;
		this.result = result;
	}

	public final void run() {
		VerifyPhoneNumberDialog.getProgressView(this.listener.dialog).hide();
		this.result.put("bind_type", "0");
		this.listener.dialog.deliverResult(this.result);
	}
}
