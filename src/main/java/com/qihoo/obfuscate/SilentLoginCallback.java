/*
 * Receives the login service's answer to a silent login. A success clears the login-required flag
 * and reports the JSON; anything else goes to onSilentLoginFailed; the login state is reset after
 * either branch.
 */
package com.qihoo.obfuscate;

import org.json.JSONObject;

final class SilentLoginCallback extends LoginResponseHandler {
	
	final AutoLoginSilentTask outer;
	
	SilentLoginCallback(final AutoLoginSilentTask owner) {
		outer = owner;
	}

	@Override
	public final void handleResponse(JSONObject jo) {
		Logger.log("Plugin.AutoLoginSilentTask", "onLoginFinished Entry!");
		Logger.log("Plugin.AutoLoginSilentTask", "return data received");
		
		if (outer.isLoginSuccess(jo)) {
			// 标记自动登录成功
			AccountInfo.setLoginRequired(false);

			Logger.log("Plugin.AutoLoginSilentTask", "onSilentAutoLoginSuccess Entry!");
			outer.notifyFinished(jo.toString());
		} else {
			outer.onSilentLoginFailed(jo);
		}
		
		outer.accountManager.resetLoginState();
	}
}
