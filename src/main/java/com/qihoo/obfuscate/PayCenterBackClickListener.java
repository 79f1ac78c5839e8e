/*
 * Back click on the pay center: counts stat state 41 with value 1, calls resumePayPage, then
 * finishes the activity. The stat uses the view context before the activity is finished.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayCenterBackClickListener implements View.OnClickListener {

	final PayCenter center;

	public PayCenterBackClickListener(PayCenter center) {
		this.center = center;
	}

	@Override
	public final void onClick(View view) {
		StatCollector.getInstance(PayCenter.getViewContext(this.center)).countState("41","1");
        center.resumePayPage();
		PayCenter.getActivity(this.center).finish();
	}
}
