package com.qihoo.obfuscate;

import android.content.Context;

/**
 * Fetches a URL's content and keeps it for getContent(). load() blocks until the reply is in
 * (the request itself runs on a worker thread, so it may be called from the UI thread).
 */
public class UrlContentLoader {
    private String content;

    public void load(final String url, final Context ctx) {
        // A one-element array lets the anonymous worker hand back its reply.
        final String[] reply = new String[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                reply[0] = HttpAgentImpl.getInstance(ctx, DisplayUtils.getAgentKey()).request(url);
            }
        });
        worker.start();
        try {
            // Waits at most 30 s. On a timeout reply[0] is still null, so getContent() returns
            // null.
            worker.join(30000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Every load overwrites the content, with null too.
        content = reply[0];
    }

    public String getContent() {
        return content;
    }
}
