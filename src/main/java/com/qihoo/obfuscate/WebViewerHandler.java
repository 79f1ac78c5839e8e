/*
 * Runs the WebViewer's delayed work on this handler's thread: message 1 shows the timeout view and
 * message 0 syncs cookies. The viewer is held weakly, so messages that arrive after it has been
 * collected are dropped.
 */
package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Message;

import com.garvotor.outsdk.utils.web.view.WebViewer;

import java.lang.ref.WeakReference;

public final class WebViewerHandler extends Handler {
	private WeakReference viewerRef;
	
	public WebViewerHandler(final WebViewer webViewer) {
		super();
		viewerRef = new WeakReference(webViewer);
	}
	
	@Override
	public void handleMessage(Message msg) {
		WebViewer viewer = (WebViewer) viewerRef.get();
		if (viewer == null) {
			return;
		}
		switch (msg.what) {
		case 1:
			viewer.showTimeOutView();
			break;
		case 0:
			viewer.trySyncedCookie();
			break;
		// Any other message code is ignored.
		default:
		}
	}
}
