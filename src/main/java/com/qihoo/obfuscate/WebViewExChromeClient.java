/*
 * Chrome client for a WebViewEx that lets the view handle JavaScript prompts first and
 * resynchronizes its state through WebViewEx.syncState on progress and title changes.
 */
package com.qihoo.obfuscate;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garvotor.outsdk.utils.web.view.WebViewEx;

public final class WebViewExChromeClient extends WebChromeClient {
	final WebViewEx webView;
	
	private WebViewExChromeClient(WebViewEx webViewEx) {
		this.webView = webViewEx;
	}
	
	public WebViewExChromeClient(WebViewEx webViewEx, byte unused) {
		this(webViewEx);
	}
	
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		// Only prompts from a WebViewEx are offered to handleJsPrompt; when it declines, the
		// default handling runs.
		if (view instanceof WebViewEx && WebViewEx.handleJsPrompt(webView, message, result)) {
			return true;
		}
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		WebViewEx.syncState(webView, view);
		super.onProgressChanged(view, newProgress);
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		// Unlike progress changes, title updates are not passed on to the superclass.
		WebViewEx.syncState(webView, view);
	}
}
