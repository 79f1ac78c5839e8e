/*
 * Last-resort strategy that is always available and always succeeds. tryConnect reports
 * onConnected with a null component and binder and returns true, so whoever receives the callback
 * must cope with a null binder.
 */
package com.qihoo.obfuscate;

/**************************************
 * 连接策略：回退----不管连不连得上服务，都视为连接成功
 **************************************/
final class BindFallbackService extends ConnectStrategy {

	AccountServiceConnector connector4;

	private BindFallbackService(AccountServiceConnector accountServiceConnector) {
		super(accountServiceConnector, (byte) 0);
		this.connector4 = accountServiceConnector;
	}

	BindFallbackService(AccountServiceConnector accountServiceConnector, byte dummy) {
		this(accountServiceConnector);
	}

	@Override
	public boolean tryConnect() {
		Logger.log("Plugin.AccountSvcConnector",
				new Object[] { "无法绑定任何服务，只能使用SDK登录注册。" });
		if (this.connector4.callback != null) {
			this.connector4.callback.onConnected(null, null);
		}
		return true;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

}
