/*
 * Listens for connectivity-change broadcasts and asks the NetApnMonitor listener to hide itself
 * when a mobile or Wi-Fi network is available, or when no network is available. The
 * ConnectivityManager is looked up from the Activity at construction. If it is null when a
 * broadcast arrives, that broadcast only repeats the lookup and skips the check. Intents with any
 * other action are ignored.
 */
package com.garvotor.outsdk.utils.web.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.obfuscate.DebugLog;
import com.qihoo.obfuscate.NetApnMonitor;

public class NetApnChangeReceiver extends BroadcastReceiver {

	public NetApnMonitor listener;
	public Activity activity;

	public NetApnChangeReceiver(Activity activity, NetApnMonitor listener) {
		this.listener = listener;
		this.activity = activity;
		connectivityManager = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * The "= null" initialiser runs before the constructor body, so the manager assigned in the
	 * constructor is the value that stays.
	 */
	private ConnectivityManager connectivityManager = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		String actionString = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(actionString)) {
			
			DebugLog.log();

			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when there is no active network, so null
				// counts as unavailable here.
				boolean networkAvailable = (networkInfo != null && networkInfo.isAvailable());
				if (networkAvailable) {
					int type = networkInfo.getType();
					// An available network of any other type leaves the listener untouched.
					if(type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI) {
						if(listener != null) {
							listener.hideIfVisible();
						}
					}
				} else {
					DebugLog.log();
					if(listener != null) {
						listener.hideIfVisible();
					}
				}
			} else {
				// This broadcast is spent on the retry. The network check runs only from the next
				// broadcast onward.
				connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				DebugLog.log();
			}
		}
	}
}
