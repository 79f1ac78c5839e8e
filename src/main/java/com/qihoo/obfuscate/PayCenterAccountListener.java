/*
 * On click, logs an account-manage statistics event through QHStatDo, then shows the PayCenter's
 * popup menu anchored to the clicked view.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.stat.QHStatDo;
import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayCenterAccountListener implements ViewClickCallback {

	final PayCenter center;

	public PayCenterAccountListener(PayCenter payCenter) {
		this.center = payCenter;
	}

	@Override
	public final void onViewClick(View paramView) {
		QHStatDo.event("360PaySdk_Offline_account_manage_click", null);
		PayCenter.getPopupMenu(this.center).show(paramView);
	}
}
