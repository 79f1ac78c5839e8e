/*
 * Links pay events to the app-wide progress dialog in AppState. Loading start shows the
 * pay-in-progress text. A pay result dismisses the dialog and hands the order, price and card type
 * to the container. A successful launch dismisses the dialog, and a failed one shows its message.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayCallback extends PayCallbackBase{

	final APayContainer container;

	public PayCallback(APayContainer apaycontainer) {
		this.container = apaycontainer;
	}

	@Override
	public final void onLoadingStart() {
		AppState.INSTANCE.showProgress(this.container.activity,StringResolver.getString(UiStringKey.pay_on_going));
	}

	@Override
	public final void onPayResult(PayOrder order, String price, String cardType) {
		AppState.INSTANCE.dismissProgress();
		this.container.handlePayResult(order, price, cardType);
	}

	@Override
	public final void onPayLaunched(boolean succeed, String message) {
		if (succeed) {
			AppState.INSTANCE.dismissProgress();
		} else {
			AppState.INSTANCE.showProgress(this.container.activity,message);
		}
	}
}
