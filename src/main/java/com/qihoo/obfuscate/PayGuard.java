/*
 * Holds the parts of the after-payment tip: the popup, the foreground monitor thread, the handler
 * the monitor posts to, a weak context reference and a broadcast receiver. release tears all of
 * these down, and the popup's confirm button reaches it through GuardCallback.
 */
package com.qihoo.obfuscate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 支付监听器，支付后弹出提示框
 */
public final class PayGuard {

    public static PayGuard instance;
    public Context context;
    Handler handler = new GuardHandler(this);
    public ForegroundMonitor monitor;
    public PayTipPopup popup;
    /**
     * The monitor keeps polling only while this reference holds a live context.
     */
    public WeakReference contextRef;
    public BroadcastReceiver receiver;

    /**
     * [EXE]：释放弹窗、监听线程和广播接收器
     */
    public static void release(PayGuard guard) {
        guard.popup.removeFromWindow();
        instance = null;
        // Clearing the reference makes the monitor's loop condition fail on its next pass,
        // alongside requestStop.
        if (guard.contextRef != null) {
            guard.contextRef.clear();
        }
        if (guard.monitor != null) {
            try {
                guard.monitor.requestStop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        guard.handler = null;
        // unregisterReceiver throws for a receiver that is not registered, and this catch logs
        // that instead of passing it on.
        try {
            if (guard.receiver != null) {
                guard.context.unregisterReceiver(guard.receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
