package com.qihoo.obfuscate;

/**
 * WebView状态回调接口
 *
 */
public interface WebViewerCallback {
	
	void pageFinished();
	
	void pageStarted();
	
	/**
	 * More details, see onReceivedError in {@link android.webkit.WebViewClient}.
	 * 
	 * @param errorCode
	 *            Error code
	 * @param description
	 *            Description
	 * @param failingUrl
	 *            Failing url
	 */
	void receivedError(int errorCode, String description, String failingUrl);
}
