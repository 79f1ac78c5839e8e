package com.qihoo.gamecenter.sdk.common;

/**
 * Hands a screen's result back to the game that started the plug-in.
 */
public interface ActivityInitInterface {

    /**
     * result is the JSON passed on to the game's IDispatcherCallback.
     */
    void execCallback(String result);
}
