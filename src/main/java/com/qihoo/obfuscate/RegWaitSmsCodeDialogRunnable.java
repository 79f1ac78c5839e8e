/*
 * Wraps a RegWaitSmsCodeDialog so that running this Runnable, for example after posting it with a
 * delay, calls the dialog's static runDelayedTask with that same dialog.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.RegWaitSmsCodeDialog;

public final class RegWaitSmsCodeDialogRunnable implements Runnable {

	final RegWaitSmsCodeDialog dialog;
	
	public RegWaitSmsCodeDialogRunnable(RegWaitSmsCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		RegWaitSmsCodeDialog.runDelayedTask(dialog);
	}
}
