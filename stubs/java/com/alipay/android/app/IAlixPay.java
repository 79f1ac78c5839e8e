/*
 * Stand-in for the wallet app's pay service interface (the wallet app's own AIDL; no registry
 * serves it). The plug-in binds the service by this interface's name and calls it as below.
 */
package com.alipay.android.app;

import android.os.IInterface;

public interface IAlixPay extends IInterface {

    /** Registers the callback through which the wallet app asks to show its own screen. */
    void a(IRemoteServiceCallback callback);

    /** Pays the order described by info; returns the wallet's result string. */
    String a(String info);

    /** Unregisters the callback. */
    void b(IRemoteServiceCallback callback);
}
