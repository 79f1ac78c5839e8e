/*
 * Runs once, 2000 ms after a successful bind, to judge whether that attempt timed out.
 */
package com.qihoo.obfuscate;

/**
 * bind的超时task
 */
final class BindTimeoutTask implements Runnable {
	final BindAppStoreService owner;
	final BindState state;

	BindTimeoutTask(BindAppStoreService bindAppStoreService, BindState bindState) {
		this.owner = bindAppStoreService;
		this.state = bindState;
	}

	@Override
	public void run() {
		Logger.log("Plugin.AccountSvcConnector.BindAppStoreService",
				new Object[] { "timeout check entry!" });
		if (this.state.connected) {
			Logger.log("Plugin.AccountSvcConnector.BindAppStoreService",
					new Object[] { "appstore service bind fine!" });
		} else {
			Logger.log("Plugin.AccountSvcConnector.BindAppStoreService",
					new Object[] { "appstore service bind timeout!" });
			// Setting timedOut first makes a later connection be dropped. Reporting null lets the
			// caller go on without a binder.
			this.state.timedOut = true;
			if (this.owner.connector2.callback != null)
				this.owner.connector2.callback.onConnected(null, null);
		}
	}

}
