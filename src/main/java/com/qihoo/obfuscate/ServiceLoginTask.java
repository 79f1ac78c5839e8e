/*
 * Runs a login through the connected remote account service. doRequest hands the session's service
 * and resultCallback to LoginDispatcher, and the reply reaches ServiceLoginCallback, which then
 * drives the token step through tokenCallback. The current time is passed to the base class, where
 * SdkLoginTask passes -1.
 */
package com.qihoo.obfuscate;

import org.json.JSONObject;

final class ServiceLoginTask extends TimedLoginRequest {
    final LoginSession session;
    private TaskTermination resultCallback;
    SdkRequestCallback tokenCallback;
    JSONObject user;

    public ServiceLoginTask(final LoginSession session, final LoginParams loginParams, final LoginResponseHandler callback) {
        super(System.currentTimeMillis(), loginParams, callback);
        this.resultCallback = new ServiceLoginCallback(this);
        this.tokenCallback = new SdkAuthCallback(this);
        this.user = null;
        this.session = session;
    }

    /**
     * Returns the "user" object of the reply, or null when the text is not JSON or lacks that key.
     * When it returns null, ServiceLoginCallback still starts the token step.
     */
    static JSONObject parseUser(final String s) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s).getJSONObject("user");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final void doRequest() {
        LoginDispatcher.startLoginWithListener(this.session.context, this.session.intent, this.params, this.session.accountService, this.resultCallback);
    }

    @Override
    protected final void onRequestDone() { this.session.pendingTasks.remove(this); }
}
