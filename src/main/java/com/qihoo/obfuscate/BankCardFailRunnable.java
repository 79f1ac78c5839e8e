/*
 * Posted by BankCardResultCallback on failure; reopens the SMS dialog with that callback's bank
 * name and flag, passing its isNew value negated.
 */
package com.qihoo.obfuscate;

final class BankCardFailRunnable implements Runnable {

	final BankCardResultCallback outer;

	BankCardFailRunnable(BankCardResultCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		this.outer.container.showSmsDialog(this.outer.bankName, !this.outer.isNew,
				this.outer.flag);
	}
}
