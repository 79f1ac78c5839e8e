/*
 * Strategy whose availability follows AppInitUtil.isEnabled, while tryConnect only logs and
 * returns false. It never calls the connector's callback, so choosing it yields no connection
 * result from this class.
 */
package com.qihoo.obfuscate;

import android.content.Context;

/**************************************
 * 连接策略：绑定游戏宝盒的账号服务，当前总是返回失败
 **************************************/

final class BindGameBoxService extends ConnectStrategy {

	AccountServiceConnector connector;

	private BindGameBoxService(AccountServiceConnector accountServiceConnector) {
		super(accountServiceConnector, (byte) 0);
		this.connector = accountServiceConnector;
	}

	BindGameBoxService(AccountServiceConnector accountServiceConnector, byte dummy) {
		this(accountServiceConnector);
	}

	@Override
	public boolean tryConnect() {
		Context context = this.connector.context;
		Logger.log("Plugin.AccountSvcConnector.BindGameBoxService",
				new Object[] { "syncGameBoxUserInfo Entry!" });
		AppInitUtil.isEnabled();
		Logger.log(
				"Plugin.AccountSvcConnector.BindGameBoxService",
				new Object[] { "Gamebox version too small!" });
		return false;
	}

	@Override
	public boolean isAvailable() {
		Context context = this.connector.context;
		// Availability follows AppInitUtil.isEnabled even though tryConnect never succeeds.
		return AppInitUtil.isEnabled();
	}

}
