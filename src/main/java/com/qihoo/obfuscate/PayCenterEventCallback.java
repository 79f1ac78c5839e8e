/*
 * Dispatches pay center actions by code: 65281 calls openPeifuPage, and 65292 and 65293 show the
 * submitted-order and pay-success views. Other codes are ignored.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayCenterEventCallback implements ViewActionCallback {

	final PayCenter center;

	public PayCenterEventCallback(PayCenter payCenter1) {
		this.center = payCenter1;
	}

	@Override
	public final void onAction(int paramInt, View paramView,
			Object... paramArrayOfObject) {
		switch (paramInt) {
		default:
			break;
		case 65281:
			center.openPeifuPage();
			break;
		case 65292:
            // Needs at least two String arguments. Fewer throw ArrayIndexOutOfBoundsException, and
            // other types throw ClassCastException.
            PayCenter.showSubmitedOrder(this.center,
					(String) paramArrayOfObject[0],
					(String) paramArrayOfObject[1]);
			break;
		case 65293:
            PayCenter.showPaySuccess(this.center, (String) paramArrayOfObject[0],
					(String) paramArrayOfObject[1]);
			break;
		}
	}
}
