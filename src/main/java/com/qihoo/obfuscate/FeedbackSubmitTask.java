/*
 * Posts a user's feedback. The app key, current account id, contact and question are joined into a
 * form-style string and encrypted with a fresh key. That key, encrypted by RsaEncryptor, is sent
 * alongside the payload. Both background entry points go through postFeedback, which also attaches
 * the session token to the shared client.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 提交反馈信息任务
 */
public final class FeedbackSubmitTask extends BaseRequestTask {

	private HttpClient2 httpClient;
	
	private Context context2;
	
	public FeedbackSubmitTask(final Context context2, final Intent intent) {
		super(context2, intent);
		this.context2 = context2;
		httpClient = HttpClient2.getInstance(context2);
	}
	
	private String postFeedback(String... params) {
		UrlEncodedFormEntity postData = null;
		try {
			final StringBuilder dataBuilder = new StringBuilder();
			dataBuilder.append("app_key=")
				.append(AppInfo2.getAppKey(context2));
			dataBuilder.append("&user_id=").append(UserSession.accountId);
			// Contact is argument 0 and question is argument 1 of params; they are appended as
			// given before the whole string is encrypted.
			dataBuilder.append("&contact=").append(getStringArg(params, 0));
			dataBuilder.append("&question=").append(getStringArg(params, 1));
			// A new key is made for every submission and kept in lastResult. It encrypts the
			// payload, is sent RSA-encrypted as parameter k, and is also passed to post.
			lastResult = AppInfo2.newKey();
			final String data = CryptoUtils.encrypt(dataBuilder.toString(), lastResult);
			final String key = RsaEncryptor.getInstance().encryptToUrlSafe(lastResult);
			final List encryptedData = new ArrayList();
			encryptedData.add(new BasicNameValuePair("k", key));
			encryptedData.add(new BasicNameValuePair("d", data));
			postData = new UrlEncodedFormEntity(encryptedData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.getMessage();
			DebugLog.logWarning();
		}
		httpClient.token = UserSession.getToken();
		return httpClient.post("https://feedback.example/feedback/add_v2?", postData, lastResult);
	}
	
	@Override
	protected String runInBackground(String... params) {
		return postFeedback(params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return postFeedback((String[]) params);
	}

}
