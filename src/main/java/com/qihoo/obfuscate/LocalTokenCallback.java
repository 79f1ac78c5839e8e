package com.qihoo.obfuscate;

import org.json.JSONObject;

/**
 * Receives the outcome of a login with the locally stored token (social mode).
 */
interface LocalTokenCallback {

    /**
     * success is false whenever result is null or its errno is not 0.
     */
    void onTokenResult(boolean success, JSONObject result);
}
