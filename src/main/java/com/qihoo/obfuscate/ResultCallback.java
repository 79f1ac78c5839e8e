/*
 * Receives a BaseAsyncRequest's outcome: error code, message, and parsed content or null.
 */
package com.qihoo.obfuscate;

public interface ResultCallback {
    void onComplete(int errorCode, String errorMsg, Object userInfo);
}
