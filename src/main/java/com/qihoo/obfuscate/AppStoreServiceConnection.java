/*
 * Passes the platform's bind callbacks for one app store bind attempt on to the connector's
 * ServiceCallback. It shares a BindState with that attempt's BindTimeoutTask. A connection that
 * arrives first sets state.connected, so the task stays quiet. One that arrives after timedOut is
 * set is only logged, because the task has already reported onConnected(null, null).
 */
package com.qihoo.obfuscate;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/**
 * 服务连接的回调
 */
final class AppStoreServiceConnection implements ServiceConnection {
	final BindAppStoreService owner;
	final BindState state;
	/**
	 * Makes onConnected reach the callback at most once per connection object, even if
	 * onServiceConnected runs again.
	 */
	boolean connected;

	AppStoreServiceConnection(BindAppStoreService bindAppStoreService,
			BindState bindState) {
		this.owner = bindAppStoreService;
		this.state = bindState;
		this.connected = false;
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		if (this.state.timedOut) {
			Logger.log("Plugin.AccountSvcConnector.BindAppStoreService",
					new Object[] { "bind appstore service timeout!" });
		} else {
			this.state.connected = true;
			Logger.log("Plugin.AccountSvcConnector.BindAppStoreService",
					new Object[] { "bind appstore service finished!" });
			if (!this.connected) {
				Logger.log(
						"Plugin.AccountSvcConnector.BindAppStoreService",
						new Object[] { "Bind cost="
								+ (System.currentTimeMillis() - this.owner.bindStartTime) });
				Logger.log("Plugin.AccountSvcConnector.BindAppStoreService",
						new Object[] { "calling uid: " + Binder.getCallingUid() });
				Logger.log("Plugin.AccountSvcConnector.BindAppStoreService",
						new Object[] { "calling pid: " + Binder.getCallingPid() });
				Logger.log("Plugin.AccountSvcConnector.BindAppStoreService",
						new Object[] { "onServiceConnected" });
				if (this.owner.connector2.callback != null) {
					this.owner.connector2.callback.onConnected(componentName,
							iBinder);
				}
				this.connected = true;
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		// Disconnects are passed on even after a timeout, unlike connects.
		if (this.owner.connector2.callback != null) {
			this.owner.connector2.callback.onDisconnected();
		}
		Logger.log("Plugin.AccountSvcConnector.BindAppStoreService",
				new Object[] { "onServiceDisconnected" });
	}

}
