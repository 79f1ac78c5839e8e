/*
 * Runs a login entirely through the SDK. doRequest starts login by type with loginCallback, whose
 * handler stores user and starts the token step with tokenCallback. These callbacks share this
 * task's user and session.
 */
package com.qihoo.obfuscate;

import org.json.JSONObject;

final class SdkLoginTask extends TimedLoginRequest {
    final LoginSession session;
    private SdkRequestCallback loginCallback;
    private SdkRequestCallback authCallback;
    SdkRequestCallback tokenCallback;
    JSONObject user;

    public SdkLoginTask(final LoginSession session, final LoginParams loginParams, final LoginResponseHandler callback) {
        // -1 is passed here where ServiceLoginTask passes the current time.
        super(-1L, loginParams, callback);
        this.loginCallback = new LoginResultCallback(this);
        this.authCallback = new AuthCodeCallback(this);
        this.tokenCallback = new AuthTokenCallback(this);
        this.session = session;
    }

    @Override
    public final void doRequest() {
        LoginDispatcher.startLoginByType(this.session.context, this.session.intent, this.params, this.loginCallback);
    }

    @Override
    protected final void onRequestDone() { this.session.pendingTasks.remove(this); }

}
