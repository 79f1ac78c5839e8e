/*
 * Continues the user-info request made in handleLoginResult. Success and failure both go on to
 * queryUserInfo with the same access token, so a failed lookup does not stop the pay flow.
 */
package com.qihoo.obfuscate;

final class TokenCallback implements UserInfoCallback {
    final OfflinePayExecutor executor;
    final String token;

    TokenCallback(OfflinePayExecutor executor, String token) {
        this.executor = executor;
        this.token = token;
    }

    @Override
    public final void onSuccess() {
        this.executor.queryUserInfo(this.token);
    }

    @Override
    public final void onFailure() {
        this.executor.queryUserInfo(this.token);
    }
}
