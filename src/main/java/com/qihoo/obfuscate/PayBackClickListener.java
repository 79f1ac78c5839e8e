/*
 * Back-click handler: calls the container's deliverResult first, then finishes the container's
 * activity.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayBackClickListener implements View.OnClickListener {

	final APayContainer container;

	public PayBackClickListener(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onClick(View view) {
		APayContainer.deliverResult(this.container);
		this.container.activity.finish();
	}
}
