package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Message;

import com.velvovio.unicomminismspay.UnicomPayListener;

/**
 * Handler that reports an SMS timeout. A message with what 0 must carry the pay listener in obj;
 * the listener then gets response code 104 with a timeout text.
 */
public final class PaymentTimeoutHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        // Other values of what are ignored.
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                ((UnicomPayListener) msg.obj).onPaymentResponse(
                        104, "短信发送超时");
                break;
        }
    }
}
