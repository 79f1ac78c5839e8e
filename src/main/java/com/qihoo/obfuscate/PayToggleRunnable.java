/*
 * Calls showSmsDialog with the stored page URL and request code, with the stored flag negated; for
 * example, a flag of true passes false.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayToggleRunnable implements Runnable {

	final APayContainer container;
	final String pageUrl;
	final boolean flag;
	final int requestCode;

	public PayToggleRunnable(APayContainer outer, String pageUrl,
			boolean flag, int requestCode) {
		this.container = outer;
		this.pageUrl = pageUrl;
		this.flag = flag;
		this.requestCode = requestCode;
	}

	@Override
	public final void run() {
		this.container.showSmsDialog(this.pageUrl, !this.flag, this.requestCode);
	}
}
