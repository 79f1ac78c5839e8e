/*
 * Binder base for IRemoteServiceCallback: subclasses supply the callback methods, and attaching
 * under the interface's name lets queryLocalInterface return this object in-process.
 */
package com.qihoo.obfuscate;

import android.os.Binder;
import android.os.IBinder;

import com.alipay.android.app.IRemoteServiceCallback;

/** The local side of the wallet's callback (StartActivityCallback). */
abstract class RemoteCallbackStub extends Binder implements IRemoteServiceCallback {

    RemoteCallbackStub() {
        attachInterface(this, IRemoteServiceCallback.class.getName());
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
