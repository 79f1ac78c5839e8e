package com.qihoo.obfuscate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the account server to send an SMS code (CommonAccount.sendSmsCode, a passport call like
 * the others; the code names no method for it) to the phone bound to an account or to a number.
 * The reply goes to the listener on the UI thread.
 */
public final class SmsCodeFetcher {
    private final Activity activity;
    private final String phone;

    /** contentView is the caller's page, where the caller itself shows the outcome. */
    public SmsCodeFetcher(Activity activity, View contentView) {
        this.activity = activity;
        this.phone = null;
    }

    public SmsCodeFetcher(Activity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    /**
     * target: the account (or number) the code is for; pending: a code was asked for a moment ago
     * and is still on its way, so the server is told not to send another; async: run off the UI
     * thread (false: the caller is already on a worker thread).
     */
    public void fetchSmsCode(final String target, final boolean pending, boolean async, final SmsCodeListener listener) {
        Runnable work = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "CommonAccount.sendSmsCode");
                params.put("account", target);
                // "mobile" is only sent when the phone constructor was used; otherwise the request
                // carries the account alone.
                if (phone != null) {
                    params.put("mobile", phone);
                }
                params.put("condition", pending ? "1" : "0");
                // This is a blocking network call. With async false the caller must be off the UI
                // thread, where Android forbids network access.
                final String reply = HttpAgentImpl.getInstance(activity, DisplayUtils.getAgentKey())
                        .request(UrlBuilder.buildUrl(activity, params, "json"));
                // The reply is posted to the main looper, so the listener always runs on the UI
                // thread, even when async is false.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSmsCode(reply);
                    }
                });
            }
        };
        if (async) {
            // Each call starts a new thread; nothing cancels it or checks whether the activity is
            // still alive.
            new Thread(work).start();
        } else {
            work.run();
        }
    }
}
