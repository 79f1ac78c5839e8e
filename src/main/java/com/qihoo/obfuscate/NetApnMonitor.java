/*
 * Holds the receiver, filter and activity used to watch network changes for a NotOpenView,
 * unregisters that receiver on request, and refreshes the view's network state while the view is
 * visible.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.View;

import com.garvotor.outsdk.utils.web.control.NetApnChangeReceiver;
import com.garvotor.outsdk.utils.web.view.NotOpenView;

public final class NetApnMonitor {
	
	public IntentFilter intentFilter;
	public Activity activity;
	public NetApnChangeReceiver receiver;
	private NotOpenView notOpenView;
	
	public NetApnMonitor(final NotOpenView view) {
		notOpenView = view;
	}
	
	public final void unregisterNetReceiver() {
		// Callers must set both fields beforehand; clearing receiver makes a second call a no-op.
		if (receiver != null && activity != null) {
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	public final void hideIfVisible() {
		if (notOpenView != null && notOpenView.getVisibility() == View.VISIBLE) {
			notOpenView.refreshNetworkState();
			DebugLog.log();
		}
	}
}
