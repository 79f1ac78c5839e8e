/*
 * Handles the password keyboard's result for PayVerifyRunnable. A true Boolean argument leads to
 * an exit confirmation whose PayVerifyRetryRunnable calls handlePayResult. Otherwise it starts a
 * pay request with do_pay_confirm.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

final class PayVerifyCallback implements ViewActionCallback {

	final PayVerifyRunnable outer;

	PayVerifyCallback(PayVerifyRunnable outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(int paramInt, View paramView,
                               Object... paramArrayOfObject) {
		Boolean localBoolean = (Boolean) AppInfo2.findArg(paramArrayOfObject, Boolean.class);
		if ((localBoolean != null) && (localBoolean.booleanValue())) {
			APayContainer.showExitConfirm(this.outer.container, new PayVerifyRetryRunnable(this));
			return;
		}
		APayContainer.startPayRequest(this.outer.container, new String[] { "do_pay_confirm" });
	}
}
