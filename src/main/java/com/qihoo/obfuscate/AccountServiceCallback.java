/*
 * Handles the result of binding the login service. With a binder, the input page loads the
 * service's accounts and the intent gets bind_target 1; otherwise the input page gets an empty
 * account list. Unbinding removes bind_target.
 */
package com.qihoo.obfuscate;

final class AccountServiceCallback implements BindListener {

    final LoginLayer loginLayer;

    AccountServiceCallback(LoginLayer layer) {
        loginLayer = layer;
    }

    @Override
    public final void onBound() {
        if (loginLayer.accountService.getServiceBinder() != null) {
            loginLayer.showPage(2, 2, null);
            loginLayer.intent.putExtra("bind_target", 1);
        } else {
            Logger.log("LoginLayer",
                    new Object[]{"无法绑定助手服务，将使用SDK登录注册。"});
            loginLayer.showPage(2, 1, null);
        }
    }

    @Override
    public final void onUnbound() {
        loginLayer.intent.removeExtra("bind_target");
    }
}
