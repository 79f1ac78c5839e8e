/*
 * The handler that startLogin passes to the login session. Every response it receives goes through
 * LoginLogic.onLoginReturn, with the account name from the login params, before reaching the
 * caller's callback.
 */
package com.qihoo.obfuscate;

import org.json.JSONObject;

final class LoginResultForwarder extends LoginResponseHandler {
    final LoginResponseHandler callback;
    final LoginLogic loginLogic;
    final LoginParams params;

    LoginResultForwarder(LoginLogic loginLogic, LoginParams params, LoginResponseHandler callback) {
        this.loginLogic = loginLogic;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void handleResponse(JSONObject res) {
        this.loginLogic.onLoginReturn(this.params.getAccountName(), res, this.callback);
    }
}
