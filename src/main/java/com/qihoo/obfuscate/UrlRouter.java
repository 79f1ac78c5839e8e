package com.qihoo.obfuscate;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Where the SDK's web views send an address: web pages, scripts and local files load in the view;
 * any other scheme (tel:, mailto:, an app's own scheme) goes to the app that handles it.
 */
public final class UrlRouter {

    public static void route(WebView view, String url) {
        // The URL is trimmed so leading spaces don't hide the scheme; a URL without a scheme loads
        // in the view.
        String scheme = url == null ? null : Uri.parse(url.trim()).getScheme();
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("javascript")
                || scheme.equals("file") || scheme.equals("about")) {
            view.loadUrl(url);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
            // NEW_TASK, because the view's context need not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            DebugLog.logError();
        }
    }
}
