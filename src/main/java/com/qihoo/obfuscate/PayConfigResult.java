package com.qihoo.obfuscate;

import org.json.JSONObject;

/**
 * The pay config reply (PayConfigTask, mobile_config_v3) read for the offline pay entry: its
 * content is the config kept by AccessTokenHelper; the outcome goes to the ResultCallback with this
 * result.
 */
final class PayConfigResult extends JsonResponseHandler {

    private final ResultCallback callback;
    JSONObject payConfig;

    PayConfigResult(ResultCallback callback) {
        this.callback = callback;
    }

    boolean isValid() {
        return payConfig != null;
    }

    @Override
    public final void onResponse(int errorCode, String errorMsg, JSONObject content) {
        // payConfig is set before the callback, which gets this object and may call isValid. A
        // null content leaves the result invalid.
        payConfig = content;
        callback.onComplete(errorCode, errorMsg, this);
    }
}
