/*
 * Connection callback for the account service bind that LoginLogic.bindLoginService starts. When
 * both a component and a binder arrive, the binder becomes a proxy in the login session's
 * accountService, which getServiceBinder returns. The listener's onBound is called in every
 * onConnected case, and onUnbound on disconnect.
 */
package com.qihoo.obfuscate;

import android.content.ComponentName;
import android.os.IBinder;

/**
 * 处理服务登录的回调
 */
final class LoginServiceConnection implements ServiceCallback {
    private final LoginLogic loginLogic;
    private final BindListener listener;
    
    LoginServiceConnection(LoginLogic loginLogic, BindListener listener){
        this.loginLogic = loginLogic;
        this.listener = listener;
    }

    @Override
    public void onDisconnected() {
        if (listener != null) {
            listener.onUnbound();
        }
    }

    @Override
    public void onConnected(ComponentName componentName, IBinder iBinder) {
        if (componentName == null || iBinder == null) {
            if (listener != null) {
                listener.onBound();
            }
        } else {
            // Must be stored before the listener runs, so the listener already sees the session
            // connected through this proxy.
            loginLogic.loginService.accountService = BinderProxyFactory.asInterface(iBinder);
            if (listener != null) {
                boolean connected = loginLogic.loginService.isConnected();
                listener.onBound();
            }
        }
    }
}
