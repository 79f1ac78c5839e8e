package com.qihoo.obfuscate;

import android.content.Context;
import android.os.Message;

import com.velvovio.unicomminismspay.SMSInfo;
import com.velvovio.unicomminismspay.UnicomPayListener;

/**
 * Waits for the carrier's sent report of the pay SMS (SMSInfo); when none came in time, stops
 * listening and reports the timeout (PaymentTimeoutHandler, 104).
 */
public final class PaymentTimeoutTask implements Runnable {

    /** How long the sent report may take. The code names no length: one minute. */
    static long timeoutMillis = 60000L;

    final SMSInfo smsInfo;
    final Context context;
    final UnicomPayListener listener;

    public PaymentTimeoutTask(SMSInfo smsInfo, Context context, UnicomPayListener listener) {
        this.smsInfo = smsInfo;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        long end = System.currentTimeMillis() + timeoutMillis;
        // Polls every 200 ms rather than blocking, so the wait ends as soon as the sent report
        // arrives.
        while (!SMSInfo.isReceived(smsInfo) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                // An interrupt ends the wait without unregistering the receiver or reporting
                // anything.
                return;
            }
        }
        if (!SMSInfo.isReceived(smsInfo)) {
            try {
                // The receiver may already be unregistered; the resulting exception is only
                // logged.
                context.unregisterReceiver(SMSInfo.getReceiver(smsInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = Message.obtain();
            msg.what = 0;
            // The listener travels in obj, so the handler knows whom to tell about the timeout.
            msg.obj = listener;
            SMSInfo.getHandler(smsInfo).sendMessage(msg);
        }
    }
}
