package com.qihoo.obfuscate;

import android.content.Context;

import java.util.HashMap;

/**
 * Builds the request URL for binding a phone number to an account.
 */
public final class AccountBindRequest {
	/**
	 * 绑定手机，build url
	 */
	public static String buildAccountBindUrl(Context ctx, String phoneNumber,
                                             String securityCode, String qid) {
		Logger.log("BindUtils", "account = " + phoneNumber);
		Logger.log("BindUtils", "qid = " + qid);
		HashMap params = new HashMap();
		params.put("account", phoneNumber);
		// type "2" is sent unchanged with the SMS code. Callers must not change it without
		// matching the server.
		params.put("type", "2");
		params.put("smscode", securityCode);
		params.put("qid", qid);
		params.put("method", "CommonAccount.accountBind");

		String deviceId = AppInfo2.getDeviceId(ctx);
		// The device id is passed into URL building alongside the parameters, as in the SMS check
		// URL.
		String accountBindUrl = UrlBuilder.buildUrl(params, deviceId, "json");
		return accountBindUrl;
	}
}
