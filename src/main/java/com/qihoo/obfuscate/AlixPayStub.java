package com.qihoo.obfuscate;

import android.os.IBinder;
import android.os.IInterface;

import com.alipay.android.app.IAlixPay;

/**
 * The wallet service's binder as an IAlixPay (AlixServiceConnection.onServiceConnected). The
 * wallet's transaction codes are not in the code, so only a binder that carries the interface
 * itself is taken; any other gives null, and the pay call then fails as ServiceCallTask handles it.
 */
final class AlixPayStub {

    private AlixPayStub() {
    }

    static IAlixPay asInterface(IBinder binder) {
        // A null binder gives null without any call on it.
        IInterface local = binder == null ? null : binder.queryLocalInterface(IAlixPay.class.getName());
        return local instanceof IAlixPay ? (IAlixPay) local : null;
    }
}
