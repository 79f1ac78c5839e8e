/*
 * Calls showSmsDialog with the stored page URL, true and 0. PayErrorRunnable differs only in
 * passing false.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayShowRunnable implements Runnable {

	final APayContainer container;
	final String pageUrl;

	public PayShowRunnable(APayContainer outer, String pageUrl) {
		this.container = outer;
		this.pageUrl = pageUrl;
	}

	@Override
	public final void run() {
		this.container.showSmsDialog(this.pageUrl, true, 0);
	}
}
