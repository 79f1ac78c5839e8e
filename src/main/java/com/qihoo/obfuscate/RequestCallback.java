/*
 * Handles completion of the order query in queryUserInfo. It ignores the error code, message and
 * result, dismisses the progress dialog, and through RetryPayCallback relaunches the pay screen
 * with the token it carries.
 */
package com.qihoo.obfuscate;

final class RequestCallback implements ResultCallback {
    final OfflinePayExecutor executor;
    final String token;

    RequestCallback(OfflinePayExecutor executor, String token) {
        this.executor = executor;
        this.token = token;
    }

    @Override
    public final void onComplete(int error, String message, Object results) {
        AppState.INSTANCE.dismissProgress(new RetryPayCallback(this));
    }
}
