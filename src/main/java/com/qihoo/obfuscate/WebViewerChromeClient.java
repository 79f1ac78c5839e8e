/*
 * Chrome client for a WebViewer that passes JavaScript alert, confirm and prompt dialogs to the
 * viewer's JsDialogHandler when one is set, and makes the web view visible once loading reaches
 * half way. Without a handler each dialog falls back to the WebChromeClient default.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garvotor.outsdk.utils.web.view.WebViewer;

/**
 * WebChromeClient for WebViewer.
 */
public final class WebViewerChromeClient extends WebChromeClient {
	
	final WebViewer viewer;
	
	public WebViewerChromeClient(final WebViewer webViewer) {
		viewer = webViewer;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// A true answer confirms the alert, so the page continues as if OK were pressed; a false
		// answer is returned as is and WebView shows its own dialog.
		if (viewer.mOnWebChromeClient != null) {
			boolean handled = viewer.mOnWebChromeClient.handleAlert();
			if (handled) {
				result.confirm();
			}
			return handled;
		}
		return super.onJsAlert(view, url, message, result);
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		if (viewer.mOnWebChromeClient != null) {
			// Handled confirms are answered with cancel, so the page's confirm() yields false.
			boolean handled = viewer.mOnWebChromeClient.handleConfirm();
			if (handled) {
				result.cancel();
			}
			return handled;
		}
		return super.onJsConfirm(view, url, message, result);
	}
	
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		if (viewer.mOnWebChromeClient != null) {
			// Handled prompts are cancelled, so the page's prompt() gets no text back.
			boolean handled = viewer.mOnWebChromeClient.handlePrompt();
			if (handled) {
				result.cancel();
			}
			return handled;
		}
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// A progress of 49 leaves visibility unchanged, while 50 or more shows the web view;
		// nothing here hides it again.
		if (newProgress >= 50) {
			viewer.mWebView.setVisibility(View.VISIBLE);
		}
		if (viewer.mOnWebChromeClient != null) {
			JsDialogHandler handler = viewer.mOnWebChromeClient;
		}
	}
}
