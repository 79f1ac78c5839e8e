/*
 * Stand-in for the wallet app's pay service (a billing stand-in): bound under the action
 * IAlixPay's name, it answers each pay call with the wallet's result string. The user's payment
 * is not made here: every order comes back unpaid (resultStatus 6001, cancelled by the user),
 * unless a test's own call (confirmNext) says the user pays the next one.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;

public final class WalletService extends Binder implements IAlixPay {

    private static volatile boolean payNext;
    private static volatile String lastInfo;
    private IRemoteServiceCallback callback;

    public WalletService() {
        attachInterface(this, IAlixPay.class.getName());
    }

    /** For tests only: the user confirms the next payment in the wallet. */
    public static void confirmNext() {
        payNext = true;
    }

    /** The order description of the last pay call (null before any). */
    public static String lastInfo() {
        return lastInfo;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void a(IRemoteServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void b(IRemoteServiceCallback callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    @Override
    public String a(String info) {
        lastInfo = info;
        boolean paid = payNext;
        payNext = false;
        String status = paid ? "9000" : "6001";
        return "resultStatus={" + status + "};memo={" + (paid ? "" : "用户中途取消") + "};result={" + info
                + (paid ? "&success=\"true\"" : "") + "}";
    }
}
