/*
 * Receives the result of the local-token login that LoginLogic.startLogin runs on its own thread
 * in social mode. On success, the token response goes through LoginLogic.onLoginReturn to the
 * caller's original callback. On failure, or if that call throws, the regular login is started
 * through loginService with the forwarding handler and the same forceSdk value, so both paths end
 * in onLoginReturn.
 */
package com.qihoo.obfuscate;

import org.json.JSONObject;

/**
 * 处理LocalToken登录的回调返回数据
 */
final class LocalTokenLoginCallback implements LocalTokenCallback {
    private final LoginLogic loginLogic;
    private final LoginParams params;
    private final LoginResponseHandler callback;
    private final LoginResponseHandler fallbackCallback;
    private final boolean forceSdk;
    
    LocalTokenLoginCallback(LoginLogic loginLogic, LoginParams params, LoginResponseHandler callback, LoginResponseHandler fallbackCallback, boolean forceSdk) {
        this.loginLogic = loginLogic;
        this.params = params;
        this.callback = callback;
        this.fallbackCallback = fallbackCallback;
        this.forceSdk = forceSdk;
    }

    @Override
    public void onTokenResult(boolean flag, final JSONObject res) {
        if (flag) {
            try {
                loginLogic.onLoginReturn(params.getAccountName(), res, callback);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 本地Token登录失败时走常规登录
        loginLogic.loginService.startLogin(fallbackCallback, params, forceSdk);
    }
}
