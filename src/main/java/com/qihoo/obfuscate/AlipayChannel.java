package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.TreeMap;

/**
 * The wallet-app channel (zfb): the billing server makes the order and its paydata
 * (AlipayResultCallback), the wallet app's service pays it (AlixServiceConnection) and
 * AlipayResultHandler reads the wallet's result string.
 */
final class AlipayChannel implements PayDispatcher.PayChannel {

    /** The code names no URL for the wallet order: a path on the pay host of the order call. */
    static final String ORDER_URL = "https://game.paysvc.example/internal/mobile_pay_zfb.json";

    @Override
    public void startPay(final Activity activity, Intent intent, PayType payType, String[] params,
            PayCallbackBase callback, String... tradeType) {
        // host carries the activity and the callback to AlipayResultCallback.
        final PayHost host = new PayHost();
        host.activity = activity;
        host.payCallback = callback;
        // A TreeMap keeps the form's keys in sorted order for buildQuery.
        TreeMap<String, String> form = PayDispatcher.orderForm(activity, intent);
        form.put("bank_code", intent.getStringExtra("bank_code"));
        form.put("amount", String.valueOf(AppInfo2.parseLong(intent.getStringExtra("pay_amount"))));
        // A null product name is sent as "".
        form.put("product_name", intent.getStringExtra("product_name") == null ? "" : intent.getStringExtra("product_name"));
        // t is the current time in milliseconds.
        form.put("t", String.valueOf(System.currentTimeMillis()));
        // The body is built once every field is in; a field put after this is not sent.
        final String body = AppInfo2.buildQuery(form, AppInfo2.getSecretKey(activity));
        // Loading starts on the calling thread, before the request goes out.
        callback.onLoadingStart();
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... unused) {
                // The post runs off the main thread.
                return PayDispatcher.post(ORDER_URL, body);
            }

            @Override
            protected void onPostExecute(String reply) {
                // This runs on the main thread. A failed post, null, is passed on as "".
                new AlipayResultCallback(host).onResult(reply == null ? "" : reply, activity);
            }
        }.execute();
    }
}
