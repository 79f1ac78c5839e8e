/*
 * Hands a finished bind result to the owner's listener when run on the handler thread. The
 * listener is read at run time, and a null listener drops the result silently.
 */
package com.qihoo.obfuscate;

import java.util.Map;

final class ResultDelivery implements Runnable {
	final BindCheckThread endThread;
	final Map result;

	ResultDelivery(BindCheckThread thread,
			Map result) {
		this.endThread = thread;
		this.result = result;
	}

	public final void run() {
		BindResultListener listener = this.endThread.owner.listener;
		if (listener == null) {
			return;
		}
		listener.onResult(this.result);
	}
}
