/*
 * Runnable for PayCancelListener's exit confirmation: calls showSmsDialog with the listener's URL,
 * false and its request code.
 */
package com.qihoo.obfuscate;

final class PayCancelRunnable implements Runnable {

	final PayCancelListener listener;

	PayCancelRunnable(PayCancelListener outer) {
		this.listener = outer;
	}

	@Override
	public final void run() {
		listener.container.showSmsDialog(listener.pageUrl, false, listener.requestCode);
	}
}
