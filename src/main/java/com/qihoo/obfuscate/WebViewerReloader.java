/*
 * Reload callback that loads the WebViewer's mReqUrl again, the url that WebViewerClient updates
 * on clicked links when reloading is enabled.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.utils.web.view.WebViewer;

/**
 * 点击刷新Click事件回调
 */
public final class WebViewerReloader implements Reloader {
	final WebViewer viewer;
	
	public WebViewerReloader(final WebViewer webViewer) {
		viewer = webViewer;
	}
	
	@Override
	public void reload() {
		viewer.loadUrl(viewer.mReqUrl);
	}
}
