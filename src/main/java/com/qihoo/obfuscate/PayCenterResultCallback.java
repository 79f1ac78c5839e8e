/*
 * When a pay type is chosen, first hides the soft keyboard for the pay center's activity, then
 * passes the type to setPayType.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayCenterResultCallback implements PayResultCallback {

	final PayCenter center;

	public PayCenterResultCallback(PayCenter payCenter) {
		this.center = payCenter;
	}

	@Override
	public final void onPayTypeSelected(PayType payType) {
        AppInfo2.closeSoftInput(PayCenter.getActivity(this.center));
        PayCenter localPayCenter = this.center;
		PayCenter.getIntent(this.center);
		localPayCenter.setPayType(payType);
    }
}
