/*
 * Forwards the raw login result string from the login SDK to the executor's handleLoginResult,
 * which parses it and continues the pay flow.
 */
package com.qihoo.obfuscate;

final class OfflineLoginResultListener implements LoginResultListener {
    final OfflinePayExecutor executor;

    OfflineLoginResultListener(OfflinePayExecutor executor) {
        this.executor = executor;
    }

    @Override
    public final void onLoginResult(String result) {
        this.executor.handleLoginResult(result);
    }
}
