/*
 * On click, counts stat state 42 with value 1 using the host context, the same pair
 * PayCenterCancelListener records.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayCenterClickListener implements View.OnClickListener {

	final PayCenter center;

	public PayCenterClickListener(PayCenter center) {
		this.center = center;
	}

	@Override
	public final void onClick(View paramView) {
		StatCollector.getInstance(PayCenter.getHostContext(this.center)).countState("42","1");
	}
}
