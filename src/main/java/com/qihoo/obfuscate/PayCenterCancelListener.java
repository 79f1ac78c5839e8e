/*
 * On dialog cancel, counts stat state 42 with value 1 using the pay center's pay context, and does
 * nothing else.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayCenterCancelListener implements DialogInterface.OnCancelListener {

	final PayCenter center;

	public PayCenterCancelListener(PayCenter payCenter) {
		this.center = payCenter;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		StatCollector.getInstance(PayCenter.getPayContext(this.center)).countState("42","1");
	}
}
