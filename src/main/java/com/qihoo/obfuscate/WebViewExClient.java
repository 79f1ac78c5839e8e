/*
 * Web view client that calls WebViewEx.syncState on history updates, resource loads, page start
 * and page finish, then defers to the default WebViewClient behaviour. WebViewExChromeClient
 * drives the same syncState hook, so the view's state is refreshed from both client types.
 */
package com.qihoo.obfuscate;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvotor.outsdk.utils.web.view.WebViewEx;

public final class WebViewExClient extends WebViewClient {
	final WebViewEx webView;
	private WebViewExClient(WebViewEx stub) {
		webView = stub;
	}
	
	public WebViewExClient(WebViewEx stub, byte unused) {
		this(stub);
	}
	
	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		// In each callback the sync runs before the superclass call.
		WebViewEx.syncState(webView, view);
		super.doUpdateVisitedHistory(view, url, isReload);
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
		WebViewEx.syncState(webView, view);
		super.onLoadResource(view, url);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		WebViewEx.syncState(webView, view);
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		WebViewEx.syncState(webView, view);
		super.onPageStarted(view, url, favicon);
	}
}
