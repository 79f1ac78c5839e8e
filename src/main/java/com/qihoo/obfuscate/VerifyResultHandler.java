package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvovio.unicomminismspay.ResourceTool;
import com.velvovio.unicomminismspay.SMSInfo;
import com.velvovio.unicomminismspay.VerifyProductRun;

/**
 * The verify step's outcome (VerifyProductRun), on the main thread: 0 verified (the product stays
 * available: the flag is stored and the SMS goes out), 1 refused (the flag marks it unavailable,
 * 111), 2 the request could not be built or sent (110).
 */
public final class VerifyResultHandler extends Handler {

    final VerifyProductRun run;

    public VerifyResultHandler(VerifyProductRun run) {
        // The main looper makes the send and the listener calls run on the UI thread.
        super(Looper.getMainLooper());
        this.run = run;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Flag 0 is stored before the SMS goes out.
                ResourceTool.setIntShareData(run.context, "sdk_available_flag", 0);
                new SMSInfo().sendSMS(run.context, run.params, run.listener);
                break;
            case 1:
                ResourceTool.setIntShareData(run.context, "sdk_available_flag", 1);
                run.listener.onPaymentResponse(111, "商品无法支付");
                break;
            case 2:
                // A failed request leaves the stored flag as it was.
                run.listener.onPaymentResponse(110, "网络连接异常");
                break;
            // Any other code is ignored, and the listener hears nothing.
            default:
                break;
        }
    }
}
