/*
 * Binds a phone number by having the device send an SMS and then polling the server for the
 * outcome. queryBindResult makes a random code and sends it with a signed device id in one
 * message. It then asks the server every five seconds, for up to thirty seconds. Every path stores
 * a JSON summary under the map's result key. The call blocks, so BindCheckThread runs it and posts
 * the map back through handler to listener.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpLineSmsBind {
	public Context context;
	public Intent intent;
	public BindResultListener listener;

	/**
	 * The handler is created with the object, so it posts to the looper of the constructing
	 * thread; a no-argument Handler throws if that thread has no looper.
	 */
	Handler handler = new Handler();

	private String buildSmsContent(String randomCode) {
		// The message has three parts separated by ##: the op tag, the random code and the signed
		// device id.
		String smsContent = String.format("%s##%s##%s", new Object[] { "BDSJ",
				randomCode,
				Signer.sign(AppInfo2.getDeviceId(this.context)) });
		try {
			// The UTF-8 bytes are decoded as GB2312; ASCII characters come out unchanged because
			// both encodings share that range. If the charset is unsupported, the untranscoded
			// text is returned.
			smsContent = new String(smsContent.getBytes("UTF-8"), "GB2312");
			Logger.log("UpLineSmsBindPhoneNumber", new Object[] { "转码 -> UTF-8 -> GB2312" });
			Logger.log("UpLineSmsBindPhoneNumber", new Object[] { "upline sms bind = " + smsContent });
			return smsContent;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Logger.log("UpLineSmsBindPhoneNumber", new Object[] { "upline sms bind = " + smsContent });
		}
		return smsContent;
	}

	private static String buildResultJson(String randomCode, int errno) {
		String resultJsonString = null;
		try {
			JSONObject result = new JSONObject();
			if (errno == 0)
				result.put("isBindSuccess", "yes");
			else
				result.put("isBindSuccess", "no");
			// isBindSuccess reflects only errno 0, and mobile is always left empty.
			result.put("mobile", "");
			result.put("randcode", randomCode);
			result.put("errno", errno);
			resultJsonString = result.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultJsonString;
	}

	/**
	 * Returns true when polling should stop, with the result already stored in resultMap. It does
	 * not mean the bind succeeded.
	 */
	private static boolean handleServerReply(String securityKey,
			String serverReplyStr, Map resultMap) {
		boolean isBindSuccess = false;

		// An empty reply stops polling at once with 9999, the same code used when the thirty
		// seconds run out.
		if (TextUtils.isEmpty(serverReplyStr)) {
			String buildResultJsonObj = buildResultJson(securityKey, 9999);
			resultMap.put("result", buildResultJsonObj);
			isBindSuccess = true;
		} else {
			try {
				JSONObject serverReplyJson = new JSONObject(serverReplyStr);
				int errno = serverReplyJson.optInt("errno", -1);
				// 1020302 is the only errno that keeps polling. Any other value, including -1 for
				// a missing errno, ends it. Unparseable JSON also keeps polling.
				if (errno != 1020302) {
					String buildResultJsonObj = buildResultJson(securityKey,
							errno);
					resultMap.put("result", buildResultJsonObj);
					isBindSuccess = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isBindSuccess;
	}

	/**
	 * Sends one text message; any exception, for example a missing SMS permission, makes this
	 * return false.
	 */
	private static boolean sendSms(String content) {
		try {
			SmsManager.getDefault().sendTextMessage("10600000000", null,
					content, null, null);
			Logger.log("UpLineSmsBindPhoneNumber",
					new Object[] { "SMS: " + content });
			return true;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	final Map queryBindResult() {
		Map resultMap = new HashMap();
		String randomCode = RegisterUtils.generateRegisterCode();
		String smsContent = buildSmsContent(randomCode);
		// If the SMS cannot be sent, no polling happens and the result carries 9997.
		if (!sendSms(smsContent)) {
			String resultJson = buildResultJson(randomCode, 9997);
			resultMap.put("result", resultJson);
			return resultMap;
		}
		Map checkParams = new HashMap();
		checkParams.put("method", "CommonAccount.checkSmsOpRes");
		checkParams.put("op", "BDSJ");
		checkParams.put("randCode", randomCode);
		String checkUrl = UrlBuilder.buildUrl(this.context, checkParams, "json");
		Logger.log("BindUtils", new Object[]{"Gen Check sms bind Url: " + checkUrl});
		Logger.log("UpLineSmsBindPhoneNumber", new Object[]{"check url: " + checkUrl});

		HttpTransport httpAgent = HttpAgentImpl.getInstance(this.context, null);
		// poll the server for the bind result for up to 30 seconds
		long startTime = System.currentTimeMillis();
		// Each round is one request plus a five-second sleep, so about six checks fit in thirty
		// seconds. An interrupt is only printed, and the loop goes on.
		while (System.currentTimeMillis() - startTime < 30000L) {
			String serverReplyStr = httpAgent.request(checkUrl);
			Logger.log("UpLineSmsBindPhoneNumber", new Object[]{"server_ret: " + serverReplyStr});
			if (handleServerReply(randomCode, serverReplyStr, resultMap))
				return resultMap;
			try {
				Thread.sleep(5000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Running out of time reports 9999, the same as an empty reply.
		String buildResultJsonObj = buildResultJson(randomCode, 9999);
		resultMap.put("result", buildResultJsonObj);
		return resultMap;
	}
}
