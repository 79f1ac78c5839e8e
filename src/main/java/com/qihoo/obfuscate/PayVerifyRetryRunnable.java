/*
 * Goes through PayVerifyCallback to its PayVerifyRunnable and passes that runnable's order, card
 * number and bank name to handlePayResult.
 */
package com.qihoo.obfuscate;

final class PayVerifyRetryRunnable implements Runnable {

	final PayVerifyCallback outer;

	PayVerifyRetryRunnable(PayVerifyCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		this.outer.outer.container.handlePayResult(this.outer.outer.order,
				this.outer.outer.cardNo, this.outer.outer.bankName);
	}
}
