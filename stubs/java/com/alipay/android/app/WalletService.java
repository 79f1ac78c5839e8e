/*
 * Stand-in for the wallet app's pay service (a billing stand-in): bound under the action
 * IAlixPay's name, it answers each pay call with the wallet's result string. The user's payment
 * is not made here: every order comes back unpaid (resultStatus 6001, cancelled by the user),
 * unless a test's own call (confirmNext) says the user pays the next one. The orders paid here
 * (their out_trade_no) are kept, for the billing stand-in to count as paid.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class WalletService extends Binder implements IAlixPay {

    private static volatile boolean payNext;
    private static volatile String lastInfo;
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();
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

    /** Whether the user paid this order (its out_trade_no) in the wallet. */
    public static boolean paid(String orderId) {
        return PAID.contains(orderId);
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
        int at = info.indexOf("out_trade_no=\"");
        if (paid && at >= 0) {
            PAID.add(info.substring(at + 14, info.indexOf('"', at + 14)));
        }
        String status = paid ? "9000" : "6001";
        return "resultStatus={" + status + "};memo={" + (paid ? "" : "用户中途取消") + "};result={" + info
                + (paid ? "&success=\"true\"" : "") + "}";
    }
}
