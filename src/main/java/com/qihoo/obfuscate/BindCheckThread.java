/*
 * Runs the blocking SMS bind check away from the caller's thread. The result map is then posted
 * through the owner's handler, so the listener is called on that handler's thread.
 */
package com.qihoo.obfuscate;

import java.util.Map;

public final class BindCheckThread extends Thread {
	final UpLineSmsBind owner;

	public BindCheckThread(UpLineSmsBind owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Map result = owner.queryBindResult();
		Logger.log("UpLineSmsBindPhoneNumber", "result: ", result.toString());
		owner.handler.postDelayed(new ResultDelivery(this, result), 0L);
	}
}
