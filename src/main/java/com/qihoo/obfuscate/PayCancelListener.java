/*
 * On cancel, only when the pay type equals BANK_QUICKPAY ignoring case, asks for exit confirmation
 * with a PayCancelRunnable that reopens the SMS dialog using the stored URL and request code.
 * Other pay types do nothing.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayCancelListener implements DialogInterface.OnCancelListener {

	final APayContainer container;
	final String pageUrl;
	final int requestCode;

	public PayCancelListener(APayContainer outer, String pageUrl, int requestCode) {

		this.container = outer;
		this.pageUrl = pageUrl;
		this.requestCode = requestCode;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if ("BANK_QUICKPAY".equalsIgnoreCase(this.container.getPayType())) {
			APayContainer.showExitConfirm(this.container, new PayCancelRunnable(this));
		}
	}
}
