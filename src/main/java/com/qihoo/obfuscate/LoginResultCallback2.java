package com.qihoo.obfuscate;

/**
 * Passes the raw login result string to the executor for parsing.
 */
final class LoginResultCallback2 implements LoginResultListener {
    final OfflinePayExecutor executor;

    LoginResultCallback2(OfflinePayExecutor executor) {
        this.executor = executor;
    }

    @Override
    public final void onLoginResult(String result) {
        this.executor.handleLoginResult(result);
    }
}
