package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * Holds the container. It adds no methods.
 */
public final class PayListener implements PayContainerCallback {
	final APayContainer container;

	public PayListener(APayContainer apaycontainer) {
		this.container = apaycontainer;
	}

	/** With the balance known the pay button works again (addHeaderBalance disabled it). */
	@Override
	public final void onBalanceLoaded(boolean loaded) {
		if (loaded) {
			this.container.payButton.setEnabled(true);
		}
	}
}
