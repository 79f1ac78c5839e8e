package com.qihoo.obfuscate;

import android.content.Context;

/**
 * Receives the result of a login-side request (the raw reply, null when the request failed).
 */
public interface TaskTermination {

    /**
     * A null result means the request failed; check for it before parsing.
     */
    void onResponse(String result, Context context);
}
