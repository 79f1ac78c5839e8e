/*
 * Runs only if handleBackPressed returns false. Then a pay result of -1 on the pay container
 * prompts for exit. Any other result resumes the pay page and finishes the activity.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayCenterBackListener implements ViewClickCallback {

	final PayCenter center;

	public PayCenterBackListener(PayCenter payCenter) {
		this.center = payCenter;
	}

	@Override
	public final void onViewClick(View paramView) {
		if (!center.handleBackPressed())
			if (PayCenter.getPayContainer(this.center).getPayResult() == -1)
				PayCenter.promptExit(this.center);
			else {
                center.resumePayPage();
                PayCenter.getActivity(this.center).finish();
            }
    }
}
