/*
 * Only stores the PayCenter it is given, typed as a PayMarker.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayCenterListener implements PayMarker {

	final PayCenter center;

	public PayCenterListener(PayCenter center) {
		this.center = center;
	}
}
