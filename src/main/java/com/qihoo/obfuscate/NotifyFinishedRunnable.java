/*
 * Delivers the final result on the task's handler: the callback gets it first, then the login
 * service is unbound and the elapsed time is logged.
 */
package com.qihoo.obfuscate;

final class NotifyFinishedRunnable implements Runnable {
	
	final AutoLoginSilentTask owner;
	final String result;
	
	NotifyFinishedRunnable(final AutoLoginSilentTask owner, final String result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void run() {
		owner.callback.onFinished(result);
		owner.accountManager.unbindLoginService();
		Logger.log("Plugin.AutoLoginSilentTask", "total cost = "
				+ (System.currentTimeMillis() - owner.startTime));
	}
}
