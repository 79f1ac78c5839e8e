/*
 * Runs after the progress dialog is dismissed and relaunches the pay screen through the executor,
 * using the token held by the RequestCallback it wraps.
 */
package com.qihoo.obfuscate;

final class RetryPayCallback implements ProgressCallback {
    final RequestCallback callback;

    RetryPayCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFinish() {
        DebugLog.d();
        this.callback.executor.startWithToken(this.callback.token);
    }
}
