/*
 * Web viewer callback for WebPayView. Page start starts the loading spinner, and page finish stops
 * it and gives focus to the web viewer; an error only writes a debug log entry.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.web.WebPayView;

public final class WebPayViewListener implements WebViewerCallback {
  final WebPayView webView;
  
  public WebPayViewListener(WebPayView paramWebPayView) {
    this.webView = paramWebPayView;
  }
  
  @Override
  public final void pageStarted() {
    this.webView.mLoading.startSpinning();
  }
  
  @Override
  public final void receivedError(int paramInt, String paramString1, String paramString2) {
    String str = "errorCode=" + paramInt + ",description=" + paramString1 + ",failingUrl=" + paramString2;
    DebugLog.log();
  }
  
  @Override
  public final void pageFinished() {
    this.webView.mLoading.stopSpinning();
    this.webView.mWebViewer.requestFocus();
  }
}
