/*
 * Shows the container's pay explanation through the static showPayExplain, whichever view was
 * clicked.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayNextClickListener implements View.OnClickListener {

	final APayContainer container;

	public PayNextClickListener(APayContainer payContainer) {
		this.container = payContainer;
	}

	@Override
	public final void onClick(View view) {
		APayContainer.showPayExplain(this.container);
	}
}
