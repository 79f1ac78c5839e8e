/*
 * Forwards only action code 65291 to the container's onClick with the acting view and drops all
 * other codes. PayEventCallback handles this code the same way.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayClickCallback implements ViewActionCallback {

	final APayContainer container;

	public PayClickCallback(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onAction(int paramInt, View paramView,
			Object... paramArrayOfObject) {
		if (paramInt == 65291)
			this.container.onClick(paramView);
	}
}
