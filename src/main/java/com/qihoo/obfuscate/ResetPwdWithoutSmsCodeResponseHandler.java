/*
 * Handles the reply to an SMS code request started by ResetPwdWithoutSmsCodeClickListener, acting
 * on that listener's page: errno 0 calls onSmsCodeSent, and any other errno shows the server
 * errmsg against the new-password input.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;

import org.json.JSONObject;

final class ResetPwdWithoutSmsCodeResponseHandler implements SmsCodeListener {

	final ResetPwdWithoutSmsCodeClickListener listener;
	
	ResetPwdWithoutSmsCodeResponseHandler(ResetPwdWithoutSmsCodeClickListener obj) {
		listener = obj;
	}

	@Override
	public final void onSmsCode(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int errno = json.getInt("errno");
			if(errno == 0){
				ResetPwdWithoutSmsCode.onSmsCodeSent(listener.owner);
			}
			else {
				String strError = json.getString("errmsg");
				ResetPwdWithoutSmsCode.showError(listener.owner, strError, InputFieldId.RESET_PWD_NEW_PWD_ID.ordinal());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
