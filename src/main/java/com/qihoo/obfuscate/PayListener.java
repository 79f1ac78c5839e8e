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
}
