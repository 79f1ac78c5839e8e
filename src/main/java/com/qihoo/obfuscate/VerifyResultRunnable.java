/*
 * Finishes a verify attempt when run. It hides progress and reports status 6 with null data to the
 * dialog's status callback. It then wraps the given string under the result key and delivers the
 * map.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialog;

import java.util.HashMap;

public final class VerifyResultRunnable implements Runnable {

	final VerifyPhoneNumberDialog dialog;
	final String result;

	public VerifyResultRunnable(VerifyPhoneNumberDialog dialog, String result) {
		this.dialog = dialog;
		this.result = result;
	}

	public final void run() {
		VerifyPhoneNumberDialog.getProgressView(this.dialog).hide();
		VerifyPhoneNumberDialog.getStatusCallback(this.dialog).onStatus(6, null);
		HashMap resultMap = new HashMap();
		resultMap.put("result", this.result);
		this.dialog.deliverResult(resultMap);
	}
}
