/*
 * Calls showSmsDialog with the stored message, false and 0. PayShowRunnable differs only in
 * passing true.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayErrorRunnable implements Runnable {

	final APayContainer container;
	final String message;

	public PayErrorRunnable(APayContainer outer, String message) {
		this.container = outer;
		this.message = message;
	}

	@Override
	public final void run() {
		this.container.showSmsDialog(this.message, false, 0);
	}
}
