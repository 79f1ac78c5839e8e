/*
 * On a menu choice, starts an activity with a copy of the pay center's intent, adding
 * function_code 27 and the chosen menu name as checked_menu.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayCenterMenuCallback implements MenuItemCallback {

	final PayCenter center;

	public PayCenterMenuCallback(PayCenter payCenter) {
		this.center = payCenter;
	}

	@Override
	public final void onMenuItemSelected(String checkedMenu) {
		DebugLog2.log();
		Activity localActivity = PayCenter.getActivity(this.center);
		Intent localIntent = PayCenter.getIntent(this.center);
		Bundle localBundle = new Bundle();
		localBundle.putInt("function_code", 27);
		localBundle.putString("checked_menu", checkedMenu);
		// Cloning keeps the pay center's own intent free of these extras.
		Intent localIntent2 = (Intent) localIntent.clone();
        localIntent2.putExtras(localBundle);
		localActivity.startActivity(localIntent2);
	}
}
