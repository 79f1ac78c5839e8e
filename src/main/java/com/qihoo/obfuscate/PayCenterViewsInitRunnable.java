/*
 * Creates the pay-success and submitted-order views from the PayCenter's activity and intent, and
 * stores each one through the PayCenter's static setter. Both get the same setup: background
 * colour -1, onIndexChanged with 65282 in landscape or 65281 otherwise, and MATCH_PARENT frame
 * layout params.
 */
package com.qihoo.obfuscate;

import android.widget.FrameLayout;

import com.garvotor.outsdk.pay.view.PayCenter;
import com.garvotor.outsdk.pay.view.PaySuccessView;
import com.garvotor.outsdk.pay.view.SubmitedOrderView;

public final class PayCenterViewsInitRunnable implements Runnable {

	final PayCenter center;

	public PayCenterViewsInitRunnable(PayCenter center) {
		this.center = center;
	}

	@Override
	public final void run() {
		// Each view is stored before it is configured, because the calls that follow read it back
		// through the getter.
		PayCenter.setPaySuccessView(this.center,
				new PaySuccessView(PayCenter.getActivity(this.center),
						PayCenter.getIntent(this.center)));

		PayCenter.getPaySuccessView(this.center)
				.setBackgroundColor(-1);
		PayCenter.getPaySuccessView(this.center)
				.onIndexChanged(
						PayCenter.isLandscapeMode(this.center) ? 65282
								: 65281);
		PayCenter.getPaySuccessView(this.center)
				.setLayoutParams(
						new FrameLayout.LayoutParams(-1, -1));
		PayCenter.setSubmitedOrderView(
				this.center,
				new SubmitedOrderView(PayCenter.getActivity(this.center),
						PayCenter.getIntent(this.center)));
		PayCenter.getSubmitedOrderView(this.center)
				.onIndexChanged(
						PayCenter.isLandscapeMode(this.center) ? 65282
								: 65281);
		PayCenter.getSubmitedOrderView(this.center).setBackgroundColor(
                -1);
		PayCenter.getSubmitedOrderView(this.center)
				.setLayoutParams(
                        new FrameLayout.LayoutParams(-1, -1));
	}
}
