package com.qihoo.gamecenter.sdk.login.common;

/**
 * Receives the JSON result of a plug-in call.
 */
public interface IDispatcherCallback {

    /**
     * json is the string the screen gave to execCallback.
     */
    void onFinished(String json);
}
