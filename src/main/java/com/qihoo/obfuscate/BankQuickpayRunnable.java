/*
 * Calls showSmsDialog with the page URL and false. The last argument is -1 when the container's
 * pay type equals BANK_QUICKPAY, compared ignoring case, and 0 otherwise.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class BankQuickpayRunnable implements Runnable {

	final APayContainer container;
	final String pageUrl;

	public BankQuickpayRunnable(APayContainer outer, String pageUrl) {
		this.container = outer;
		this.pageUrl = pageUrl;
	}

	@Override
	public final void run() {
		if ("BANK_QUICKPAY".equalsIgnoreCase(this.container.getPayType()))
			this.container.showSmsDialog(this.pageUrl, false, -1);
		else
			this.container.showSmsDialog(this.pageUrl, false, 0);
	}
}
