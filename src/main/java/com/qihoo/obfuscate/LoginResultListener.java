package com.qihoo.obfuscate;

/** Receives the login's result JSON (LoginSdk.login). */
interface LoginResultListener {

    /**
     * Gets the login screen's JSON unchanged, exactly once; later results go to the game.
     */
    void onLoginResult(String result);
}
