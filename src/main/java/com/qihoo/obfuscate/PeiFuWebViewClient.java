package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.peifu.WebPeiFu;

/**
 * The compensation page's load events: the loading view spins while a page loads and goes away
 * when it has loaded or failed.
 */
public final class PeiFuWebViewClient implements WebViewerCallback {

    final WebPeiFu peiFu;

    public PeiFuWebViewClient(WebPeiFu peiFu) {
        this.peiFu = peiFu;
    }

    @Override
    public final void pageStarted() {
        WebPeiFu.getLoadingView(peiFu).startSpinning();
    }

    @Override
    public final void pageFinished() {
        WebPeiFu.getLoadingView(peiFu).stopSpinning();
        // Focus moves to the web view so the loaded page takes key input.
        WebPeiFu.getWebViewer(peiFu).requestFocus();
    }

    @Override
    public final void receivedError(int errorCode, String description, String failingUrl) {
        String log = "errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl;
        DebugLog.log();
        // An error ends loading the same way a finished page does: the spinner stops and the web
        // view takes focus.
        pageFinished();
    }
}
