package com.qihoo.obfuscate;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Turns the account service's binder into its interface: the local object when the service runs
 * in this process, else a proxy.
 */
final class BinderProxyFactory {

    private BinderProxyFactory() {
    }

    static RemoteLoginService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // The descriptor must equal the one the service registers. A local object is found only in
        // the service's own process.
        IInterface local = binder.queryLocalInterface("com.qihoo.accountcenter.aidl.IAccountService");
        if (local instanceof RemoteLoginService) {
            return (RemoteLoginService) local;
        }
        return new AccountServiceProxy(binder);
    }
}
