/*
 * Builds the request URL that binds a phone number to an account. The number, SMS code and qid go
 * into a parameter map with a fixed method name and type "2", and UrlBuilder turns the map into a
 * JSON-format URL.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import java.util.HashMap;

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
		params.put("type", "2");
		params.put("smscode", securityCode);
		params.put("qid", qid);
		params.put("method", "CommonAccount.accountBind");

		String accountBindUrl = UrlBuilder.buildUrl(ctx, params, "json");
		return accountBindUrl;
	}
}
