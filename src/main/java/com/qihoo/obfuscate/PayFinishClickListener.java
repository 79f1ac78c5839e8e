/*
 * Finish click: calls deliverResult, then finishes the activity, the same steps as
 * PayBackClickListener.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayFinishClickListener implements View.OnClickListener {

	final APayContainer container;

	public PayFinishClickListener(APayContainer outer) {
		this.container = outer;
	}

	@Override
	public final void onClick(View paramView) {
		APayContainer.deliverResult(this.container);
		this.container.activity.finish();
	}
}
