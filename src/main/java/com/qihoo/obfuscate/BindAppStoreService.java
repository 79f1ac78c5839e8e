/*
 * Connection strategy that binds straight to the app store account service. isAvailable and
 * tryConnect both require the installed service version to reach a configured minimum. That
 * version is cached in the connector's static connectionState. tryConnect then checks the
 * service's key hash, binds, and schedules a BindTimeoutTask. The connection and the task share
 * one BindState, so the callback gets either the real binder or nulls after the timeout.
 */
package com.qihoo.obfuscate;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

/**************************************
 * 连接策略：直连手机助手的AccountService
 **************************************/
final class BindAppStoreService extends ConnectStrategy {
	AccountServiceConnector connector2;
	/**
	 * Set just before each bind so the connection can log how long binding took.
	 */
	long bindStartTime = 0;

	private BindAppStoreService(AccountServiceConnector accountServiceConnector) {
		super(accountServiceConnector, (byte) 0);
		this.connector2 = accountServiceConnector;
	}

	BindAppStoreService(AccountServiceConnector accountServiceConnector, byte dummy) {
		this(accountServiceConnector);
	}

	@Override
	public boolean tryConnect() {
		int i;
		if (canBindAppStoreService()) {
			String[] appStoreService = { "com.qihoo.appstore",
					"com.qihoo.accountcenter.service.AccountService",
					"63B1A5BBD1D766E79B878389DCC8355A" };
			String appStorePkgName = appStoreService[0];
			String appStoreSvc = appStoreService[1];
			String appStoreExpectSig = appStoreService[2];
			bindStartTime = System.currentTimeMillis();
			BindState bindState = new BindState(this, (byte) 0);

			// A fresh connection per attempt keeps its once-only flag apart from earlier attempts.
			this.connector2.serviceConnection = new AppStoreServiceConnection(
					this, bindState);

			Intent intent = new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE");
			intent.setComponent(new ComponentName(appStorePkgName, appStoreSvc));

			boolean ret = false;
			// 检测手机助手签名信息
			if (AccountUtils.verifyServiceSignature(this.connector2.context,
					intent, appStorePkgName, appStoreExpectSig)) {
				Logger.log("Plugin.AccountSvcConnector.BindAppStoreService",
						new Object[] { "账号服务签名合法，通过检查" });

				if (!this.connector2.context.bindService(intent,
						this.connector2.serviceConnection, 1)) {
					Logger.log("Plugin.AccountSvcConnector.BindAppStoreService",
							new Object[] { "绑定账号服务失败" });
				} else {
					ret = true;

					// Scheduled only after a successful bind; new Handler() needs a Looper on the
					// calling thread.
					new Handler().postDelayed(new BindTimeoutTask(this,
							bindState), 2000L);
				}
			} else {
				Logger.log("Plugin.AccountSvcConnector.BindAppStoreService",
						new Object[] { "账号服务签名不合法，放弃绑定" });
			}
			if (ret) {
				i = 1;
			} else {
				i = 0;
			}
		} else {
			i = 0;
		}

		boolean bRet = false;
		if (i != 0) {
			Logger.log("Plugin.AccountSvcConnector.BindAppStoreService",
					new Object[] { "绑定手机助手账号服务成功，等待手机助手账号服务回调" });
			bRet = true;
		}
		return bRet;
	}

	@Override
	public boolean isAvailable() {
		return canBindAppStoreService();
	}

	/**
	 * 判定是否可以绑定手机助手AccountService
	 */
	private boolean canBindAppStoreService() {
		Logger.log("Plugin.AccountSvcConnector.BindAppStoreService", new Object[] { "canBindAppStoreService Entry!" });
		// The version is read only while the cache holds -2; any other value, even -1 for a
		// missing app, is reused.
		if (-2 == AccountServiceConnector.connectionState) {
			AccountServiceConnector.connectionState = AccountUtils.getAppStoreVersion(this.connector2.context);
		}

		Logger.log("Plugin.AccountSvcConnector.BindAppStoreService", new Object[] { "AppStore Service Ver: " + AccountServiceConnector.connectionState });

		int minAppStoreSvcVerCode = ConfigUtils.getInt(this.connector2.context, "appstore_service_min_ver");

		// A setting of zero or below falls back to 30: version 25 then gives false and 30 gives
		// true.
		if (minAppStoreSvcVerCode <= 0) {
			minAppStoreSvcVerCode = 30;
		}
		Logger.log("Plugin.AccountSvcConnector.BindAppStoreService", new Object[] { "min AppStore ver: " + minAppStoreSvcVerCode });
		
		return AccountServiceConnector.connectionState >= minAppStoreSvcVerCode;
	}

}
