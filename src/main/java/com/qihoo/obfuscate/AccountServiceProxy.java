/*
 * Binder client proxy for a remote account service. Each of the four call methods packs its
 * arguments into a Parcel, sends one blocking transaction under its own code, and unpacks an int
 * status and a string array. All four share one layout. The request holds the interface token, the
 * arguments in a fixed order, then the output array length (or -1 for null). The reply holds an
 * exception slot, the status and the array. The remote side reads fields in write order, so adding
 * or reordering a parameter breaks every call that uses that code.
 */
package com.qihoo.obfuscate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class AccountServiceProxy implements RemoteLoginService {
    /**
     * Binder behind every transaction; asBinder returns it unchanged.
     */
    private IBinder remote;

    AccountServiceProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public int callWithCodes(String appKey, String authStr, int action, String[] output) throws RemoteException {
        // Both parcels come from the pool and go back to it in the finally block, even when
        // transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
            data.writeString(appKey);
            data.writeString(authStr);
            data.writeInt(action);
            // Only the size of the out array is sent, not its contents, following the AIDL
            // out-array convention; -1 stands for a null array.
            if (output == null) {
                data.writeInt(-1);
            } else {
                data.writeInt(output.length);
            }
            // Code 4 with flags 0 is a two-way call that waits until the reply parcel is filled.
            remote.transact(4, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply, before any result is
            // read.
            reply.readException();
            int callRet = reply.readInt();
            // Fills the caller's array in place; Parcel.readStringArray requires the returned
            // count to equal output.length.
            reply.readStringArray(output);
            return callRet;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int callWithCredentials(String appKey, String clientId, String authStr, int action, String userName,
            String accessToken, String[] output) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
            data.writeString(appKey);
            data.writeString(clientId);
            data.writeString(authStr);
            data.writeInt(action);
            data.writeString(userName);
            data.writeString(accessToken);

            if (output == null) {
                data.writeInt(-1);
            } else {
                data.writeInt(output.length);
            }

            // Same layout as callWithCodes, but with code 1, and clientId, userName and
            // accessToken written around the action.
            remote.transact(1, data, reply, 0);
            reply.readException();
            int callRet = reply.readInt();
            reply.readStringArray(output);
            return callRet;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int callWithStrings(String appKey, String authStr, String values, String[] output) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
            data.writeString(appKey);
            data.writeString(authStr);
            data.writeString(values);
            if (output == null) {
                data.writeInt(-1);
            } else {
                data.writeInt(output.length);
            }

            // Code 3, where a single values string takes the place of the int action.
            remote.transact(3, data, reply, 0);
            reply.readException();
            int callRet = reply.readInt();
            reply.readStringArray(output);
            return callRet;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int submitCredentials(String appKey, String authStr, String userName,
            int action, String loginInput, String accessToken, String[] output)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
            data.writeString(appKey);
            data.writeString(authStr);
            data.writeString(userName);
            data.writeInt(action);
            data.writeString(loginInput);
            data.writeString(accessToken);

            if (output == null) {
                data.writeInt(-1);
            } else {
                data.writeInt(output.length);
            }

            // Code 2 writes userName before action and loginInput after it, so the argument order
            // differs for each code.
            remote.transact(2, data, reply, 0);
            reply.readException();
            int callRet = reply.readInt();
            reply.readStringArray(output);
            return callRet;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
