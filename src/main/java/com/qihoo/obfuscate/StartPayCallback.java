/*
 * Runs once the progress dialog is dismissed on the already-paying path of queryUserInfo, and
 * relaunches the pay screen with its token through startWithToken.
 */
package com.qihoo.obfuscate;

final class StartPayCallback implements ProgressCallback {
    final OfflinePayExecutor executor;
    final String token;

    StartPayCallback(OfflinePayExecutor executor, String token) {
        this.executor = executor;
        this.token = token;
    }

    @Override
    public final void onFinish() {
        DebugLog.d();
        this.executor.startWithToken(this.token);
    }
}
