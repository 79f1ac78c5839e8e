/*
 * Opens the container's bank list through the static showBankList, whichever view was clicked.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayContainerClickListener implements View.OnClickListener {

	final APayContainer container;

	public PayContainerClickListener(APayContainer outer) {
		this.container = outer;
	}

	@Override
	public final void onClick(View paramView) {
		APayContainer.showBankList(this.container);
    }
}
