/*
 * Fetches the FAQ document as a string with a plain GET through the shared HttpClient2. The
 * request parameters are ignored, and the same fixed FAQ address is requested every time.
 */
package com.qihoo.obfuscate;

import android.content.Context;

/**
 * 获取常见问题及解答(FAQ)的异步任务
 */
public final class FaqFetchTask extends BaseRequestTask {

	private HttpClient2 httpClient;
	
	public FaqFetchTask(final Context context) {
		super(context, null);
		httpClient = HttpClient2.getInstance(context);
	}

	@Override
	protected String runInBackground(String... params) {
		return httpClient.get("http://feedback.example/feedback/faq.json");
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground((String[]) params);
	}

}
