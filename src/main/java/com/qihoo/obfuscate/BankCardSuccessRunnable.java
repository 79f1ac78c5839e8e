/*
 * Run after the exit confirmation in BankCardResultCallback; passes that callback's order, card
 * number and bank name to handlePayResult.
 */
package com.qihoo.obfuscate;

final class BankCardSuccessRunnable implements Runnable {

	final BankCardResultCallback outer;

	BankCardSuccessRunnable(BankCardResultCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		this.outer.container.handlePayResult(this.outer.order, this.outer.cardNo,this.outer.bankName);
	}
}
