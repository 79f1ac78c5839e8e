/*
 * On any message, refreshes PayPluginHost's state and progress, then calls start again with the
 * host's context unless stopped is set.
 */
package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Message;

final class PayMainHandler extends Handler {

    final PayPluginHost owner;

    PayMainHandler(PayPluginHost host) {
	owner = host;
    }

    @Override
    public final void handleMessage(Message msg) {
	DebugLog.trace();

	PayPluginHost.updateState();
	owner.updateProgress();

	if (!owner.stopped) {
	  owner.start(owner.context);
	}
    }
}
