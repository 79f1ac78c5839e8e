/*
 * Web view client for a WebViewer that runs a load timeout through the viewer's handler, forwards
 * page events to its WebViewerCallback and routes every link itself. A page start posts message 1
 * after 20 seconds, and a page finish or an error removes it, so WebViewerHandler shows the
 * timeout view only when neither arrives in time. Errors are also shown in a toast, SSL errors
 * cancel the load, and clicked urls are stored for reload when mReloadAble is set.
 */
package com.qihoo.obfuscate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.garvotor.outsdk.utils.web.view.WebViewer;

/**
 * WebViewClient for WebViewer.
 */
public final class WebViewerClient extends WebViewClient {
	
	final WebViewer viewer;
	
	public WebViewerClient(final WebViewer webViewer) {
		viewer = webViewer;
	}
	
	@Override
	public void onPageFinished(final WebView view, final String url) {
		String msg = "onPageFinished() ----------------> " + url;
		DebugLog.log();
		
		// removeMessages drops every pending message 1, so timeouts posted by several page starts
		// are all cleared.
		if (viewer.mHandler.hasMessages(1)) {
			viewer.mHandler.removeMessages(1);
		}
		if (viewer.mOnWebViewClient != null) {
			viewer.mOnWebViewClient.pageFinished();
		}
		return;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		String msg = "onPageStarted() ----------------> " + url;
		DebugLog.log();
		
		if (viewer.mOnWebViewClient != null) {
			viewer.mOnWebViewClient.pageStarted();
		}
		// message 1 shows the timeout view unless the page finishes first
		viewer.mHandler.sendEmptyMessageDelayed(1, 20 * 1000L);
		return;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		String msg = "onReceivedError() ----------------> " + description;
		DebugLog.log();
		
		if (viewer.mHandler.hasMessages(1)) {
			viewer.mHandler.removeMessages(1);
		}
		ToastUtils.showToast(viewer.mContainer, description, Toast.LENGTH_SHORT);
		
		if (viewer.mOnWebViewClient != null) {
			viewer.mOnWebViewClient.receivedError(errorCode, description, failingUrl);
		}
		return;
	}
	
	@SuppressLint("Override")
	@TargetApi(8)
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		DebugLog.log();
		// Cancelling stops the load of a page whose certificate check failed rather than
		// proceeding.
		handler.cancel();
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The stored url is what WebViewerReloader loads again when refresh is tapped.
		if (viewer.mReloadAble) {
			viewer.mReqUrl = url;
		}
		
		if (viewer.mOnWebViewClient != null) {
			WebViewerCallback callback = viewer.mOnWebViewClient;
		}
		// Returning true means the WebView never loads the url itself; UrlRouter handles it.
		UrlRouter.route(view, url);
		return true;
	}
}
