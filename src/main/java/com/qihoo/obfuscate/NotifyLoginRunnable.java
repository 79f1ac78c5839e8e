/*
 * Deferred delivery that TimedLoginRequest.deliverResult posts; notifyLogin runs on the handler's
 * thread and still skips a callback flagged handled in the meantime.
 */
package com.qihoo.obfuscate;

import org.json.JSONObject;

final class NotifyLoginRunnable implements Runnable {
    final TimedLoginRequest request;
    final JSONObject result;

    NotifyLoginRunnable(TimedLoginRequest request, JSONObject res) {
        this.request = request;
        this.result = res;
    }

    @Override
    public final void run() {
        this.request.notifyLogin(this.result);
    }
}
