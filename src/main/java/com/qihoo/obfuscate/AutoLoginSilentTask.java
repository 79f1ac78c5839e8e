/*
 * Runs a silent automatic login against a bound account service and reports one JSON result to an
 * IDispatcherCallback. After the service binds, onBound asks accountManager to fetch the remote
 * user list. onItems turns that list into the saved accounts and posts SilentLoginRunnable, which
 * either starts a login answered by SilentLoginCallback or falls back to onSilentLoginFailed.
 * Results leave through notifyFinished on handler. The owner must set context, intent, callback,
 * accountManager and startTime before binding.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;

import java.util.LinkedList;

import org.json.JSONObject;

public final class AutoLoginSilentTask implements BindListener, ItemsListener {

	public Context context;
	public Intent intent;
	public IDispatcherCallback callback;
	public LoginLogic accountManager;
	/**
	 * Created with the Looper of the thread that builds the task, so that thread must have one;
	 * every later step is posted here.
	 */
	Handler handler = new Handler();
	
	/**
	 * Set by the owner when the flow starts; both cost log lines subtract it from the current
	 * time.
	 */
	public long startTime = 0;
	
	public AutoLoginSilentTask(Context context) {
		this.context = context;
	}

	@Override
	public final void onBound() {
		Logger.log("Plugin.AutoLoginSilentTask", "service interface ", accountManager.getServiceBinder() == null ? "null!" : "getted!");
		Logger.log("Plugin.AutoLoginSilentTask", "fetchRemoteUserList Entry!");
		accountManager.startServiceTask(this);
	}
	
	/*NotifyFinishedRunnable*/
	final void notifyFinished(String result) {
		// With no callback nothing is posted, so this path does not unbind the service either.
		if (callback != null) {
			handler.post(new NotifyFinishedRunnable(this, result));
		}
	}

	@Override
	public final void onItems(String[] remoteUsers) {
		
		LinkedList filterRemoteUsers = accountManager.filterRemoteUsers(remoteUsers);
		accountManager.initSavedAccounts(filterRemoteUsers);

		// The login decision runs later on handler's thread, after the saved accounts are in
		// place.
		handler.post(new SilentLoginRunnable(this));
	}

	/**
	 * 检查service返回的数据，errno为0时保存登录结果并返回true
	 */
	final boolean isLoginSuccess(final JSONObject jo) {
		Logger.log("Plugin.AutoLoginSilentTask", "return data received");
		
		if (jo != null) {
			try {
				// A missing errno reads as -1, so only an explicit 0 counts as success.
				int retCode = jo.optInt("errno", -1);
				String retMsg = jo.optString("errmsg", null);
				
				if (retCode == 0) {
					String user = accountManager.getAccount();
					accountManager.onLoginSuccess(jo, user, "auto", false);
					
					return true;
				}
			} catch (Exception e) {
				Logger.log("Plugin.AutoLoginSilentTask", "doOnWeiboLoginFine Exception!", e);
			}
		}
		
		return false;
	}

	@Override
	public final void onUnbound() {
		Logger.log("Plugin.AutoLoginSilentTask", "onAccountSvcDisConnected Entry!");
	}
	
	/**
	 * 如果设置了“首次自动登录失败后再向客户端返回登录界面”参数，则启动登录流程
	 */
	public final void onSilentLoginFailed(final JSONObject jo) {
		Logger.log("Plugin.AutoLoginSilentTask", "onSilentAutoLoginFailed Entry! jo = ", jo);
		// This branch does not call notifyFinished; callback goes to DisplayUtils.startWithIntent
		// instead, with a copy of the intent that turns auto-login off.
		if (intent.getBooleanExtra("show_dlg_on_failed_autologin", false)) {
			Intent intent2 = (Intent) intent.clone();
			intent2.putExtra("function_code", 1);
			intent2.putExtra("try_auto_login", false);
			DisplayUtils.startWithIntent(context, intent2, callback);
		} else {
			StringBuilder demoJsonStr = new StringBuilder();
			
			if (AccountInfo.isOfflineMode()) {
				demoJsonStr.append("{\"data\":{\"mode\":\"offline\", \"state\":\"");
			} else {
				demoJsonStr.append("{\"data\":{\"state\":\"");
			}
			
			// Reports errno 0 with an empty access_token and a fixed state value, and adds mode
			// offline when AccountInfo is in offline mode.
			demoJsonStr.append("test_state111\",\"access_token\":\"\"},\"errno\":0}");
			
			/*服务不可用或不需要自动登录或自动登录失败*/
			notifyFinished(demoJsonStr.toString());
			
			Logger.log("Plugin.AutoLoginSilentTask", "total cost = " + (System.currentTimeMillis() - startTime));
		}
	}
}
