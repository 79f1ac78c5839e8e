/*
 * Implements ContentLoader through the shared HttpClient2, setting its authToken from UserSession
 * before each request so each call carries the current token. getInstance is synchronized and
 * keeps the first instance, so the first Context passed is the one used afterwards.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import java.util.ArrayList;

public final class ImageAgentImpl implements ContentLoader {
	private Context context;
	private static ContentLoader instance = null;
	private static String TAG = "HttpImageAgentImpl";

	private ImageAgentImpl(Context ctx) {
		context = ctx;
	}

	public synchronized static ContentLoader getInstance(Context ct) {
		if (instance == null) {
			instance = new ImageAgentImpl(ct);
		}
		return instance;
	}

	@Override
	public String loadText(String urlString) {
		HttpClient2 client = HttpClient2.getInstance(context);
		client.authToken = UserSession.getAuthToken();
		return client.request(urlString,null);
	}

	@Override
	public String loadTextWithList(ArrayList paramList,String paramString1, String paramString2) {
		HttpClient2 localHttpClient = HttpClient2.getInstance(context);
        localHttpClient.authToken = UserSession.getAuthToken();
		// The interface takes the list first, while requestWithList takes the URL first.
		return localHttpClient.requestWithList(paramString1, paramList,paramString2);
	}
}
