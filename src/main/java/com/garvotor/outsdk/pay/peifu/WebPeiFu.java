/*
 * Hosts the PeiFu web page in a full-size frame. A WebViewer fills the frame and a spinning,
 * semi-transparent loading overlay is stacked above it. A PeiFuWebViewClient and a PeiFuHolder
 * script bridge are both given this view, and the page load starts in the constructor. The static
 * getters hand those helpers the overlay and the viewer. The viewer is released by destroyWebView
 * and again when the view leaves its window.
 */
package com.garvotor.outsdk.pay.peifu;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qihoo.obfuscate.PayMarker;
import com.qihoo.obfuscate.PeiFuHolder;
import com.qihoo.obfuscate.PeiFuWebViewClient;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.garvotor.outsdk.component.ProgressView;
import com.garvotor.outsdk.utils.web.view.WebViewer;

public class WebPeiFu extends FrameLayout {
    private Activity activity;
    private PayMarker listener;
    private ProgressView loadingView;
    private WebViewer webViewer;

    public WebPeiFu(Activity activity, PayMarker listener) {
        super(activity);
        
        this.activity = activity;
        this.listener = listener;
        
        this.loadingView = new ProgressView(this.activity);
        // An alpha of 80 out of 255 leaves the overlay see-through, so the page shows dimmed under
        // the spinner.
        this.loadingView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        this.loadingView.setMessage(StringResolver.resolve(UiStringKey.loading_tip));
        this.loadingView.startSpinning();
        
        this.webViewer = new WebViewer(this.activity);
        this.webViewer.setOnWebViewClient(new PeiFuWebViewClient(this));
        
        addView(this.webViewer, new FrameLayout.LayoutParams(-1, -1));
        // The overlay is added after the web viewer so that it draws on top of it.
        addView(this.loadingView);
        // The bridge is registered before loadUrl, so page scripts can reach the PeiFuHolder under
        // the name CallJavaObj from the first load.
        this.webViewer.addJavascriptInterface(new PeiFuHolder(this), "CallJavaObj");
        this.webViewer.loadUrl("https://openbox.pay.example/html/events/sdk/peifu.html ");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // PayCenter calls destroyWebView and then removes this view. That removal detaches the
        // view and reaches here, so on that path destory runs on the same viewer a second time.
        this.webViewer.destory();
    }

    public final boolean goBack() {
        // PayCenter.onBackKey closes and removes this view when the viewer has no history to go
        // back to and returns false.
        return this.webViewer.goBack();
    }

    public final void destroyWebView() {
        this.webViewer.destory();
    }

    public static ProgressView getLoadingView(WebPeiFu record) {
        return record.loadingView;
    }

    public static WebViewer getWebViewer(WebPeiFu record) {
        return record.webViewer;
    }
}
