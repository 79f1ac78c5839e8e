package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;

import com.velvovio.unicomminismspay.UnicomPayListener;
import com.velvovio.unicomminismspay.UnicomPayment;

import java.util.HashMap;
import java.util.Map;

/**
 * The carrier SMS channel (UNICOM_SMS): the game's product, order and user ids with this app's
 * channel go to UnicomPayment, which checks the product and sends the pay SMS; its result code 0
 * is a payment, any other a failure with the carrier's message.
 */
final class UnicomSmsChannel implements PayDispatcher.PayChannel {

    @Override
    public void startPay(Activity activity, Intent intent, PayType payType, String[] params,
            final PayCallbackBase callback, String... tradeType) {
        // A missing intent extra goes in as a null value, which HashMap accepts.
        Map<String, String> order = new HashMap<String, String>();
        order.put("goodinputid", intent.getStringExtra("goodinputid"));
        order.put("orderno", intent.getStringExtra("orderno"));
        order.put("userdefinedid", intent.getStringExtra("userdefinedid"));
        order.put("channelid", UnicomPayUtils.getChannel(activity));
        // Loading starts before the request; the result callback is where the outcome arrives.
        callback.onLoadingStart();
        UnicomPayment.getPurchaseOrder(activity, order, new UnicomPayListener() {
            @Override
            public void onPaymentResponse(int code, String message) {
                // Only code 0 is a success. The code goes on as text, so 111 becomes "111", with
                // the carrier's message.
                callback.onPayResult(code == 0 ? PayOrder.SUCCESS : PayOrder.FAILURE, String.valueOf(code), message);
            }
        });
    }
}
