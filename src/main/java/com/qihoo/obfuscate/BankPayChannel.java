package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * The bank-card quick pay channel (BANK_QUICKPAY) of PayDispatcher. "do_pay_order" creates the
 * order from the pay screen's 12 slots (a bound card: [0] card id, [1] serial no, [4] bank name,
 * [9] pay mode, [10] card type; a new card: [1] number, [2] expiry, [3] CVV, [4] phone, [6] ID
 * number, [7] name, [8] withdrawal password, [9] pay param, [10] extra param; [5] amount, [11]
 * source) and reports the next step the server names (a PayOrder name, with has_send_sms,
 * smscodelen and interval); "do_pay_confirm" sends [order token, SMS code, password] through
 * ConfirmPayTask. The code names no order URL: a path on sdk.paysvc.example, the host of
 * get_bind_cards.json. Confirm codes: 0 paid, 1 submitted but not paid yet, 2 wrong code or
 * password, 3 no more tries; others failed.
 */
public final class BankPayChannel implements PayDispatcher.PayChannel {

    public static final String ORDER_URL = "https://sdk.paysvc.example/bankpay/pay_order.json";
    private static final String[] NEW_CARD = {null, "card_no", "card_expire", "cvv2", "card_phone", null, "idno",
            "accname", "card_pwd", "pay_param", "extra_param"};
    private static final String[] BOUND_CARD = {"card_id", "serial_no", null, null, "bank_name", null, null, null,
            null, "pay_mode", "card_type"};

    @Override
    public void startPay(Activity activity, final Intent intent, PayType payType, String[] params,
            final PayCallbackBase callback, String... tradeType) {
        // Both paths report the loading start before any request is sent.
        callback.onLoadingStart();
        // Only tradeType[0] decides, and its case is ignored. Any other value, or none, creates an
        // order.
        if ("do_pay_confirm".equalsIgnoreCase(AppInfo2.getItem(0, tradeType))) {
            new ConfirmPayTask(activity, intent, new ResultCallback() {
                @Override
                public void onComplete(int errorCode, String errorMsg, Object userInfo) {
                    confirmed(errorCode, errorMsg, (ConfirmPayResult) userInfo, callback);
                }
            }).execute(params);
            return;
        }
        final TreeMap<String, String> form = PayDispatcher.orderForm(activity, intent);
        // Amount and source go in even when empty or absent, and buildQuery sends a null as "".
        form.put("amount", AppInfo2.getArg(5, params));
        form.put("source", AppInfo2.getArg(11, params));
        // An empty slot 0 means there is no bound card id, so the slots are read as a new card.
        String[] names = TextUtils.isEmpty(AppInfo2.getArg(0, params)) ? NEW_CARD : BOUND_CARD;
        for (int i = 0; i < names.length; i++) {
            // Empty slots and slots with a null name are left out, so the form holds only the
            // fields that were filled.
            if (names[i] != null && !TextUtils.isEmpty(AppInfo2.getArg(i, params))) {
                form.put(names[i], AppInfo2.getArg(i, params));
            }
        }
        // The current time is one of the signed values, so two orders with equal slots still
        // differ in both query and sign.
        form.put("t", String.valueOf(System.currentTimeMillis()));
        // Built on the calling thread. Only the post runs in the background, and onPostExecute
        // hands the reply back on the main thread.
        final String body = AppInfo2.buildQuery(form, AppInfo2.getSecretKey(activity));
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... unused) {
                return PayDispatcher.post(ORDER_URL, body);
            }

            @Override
            protected void onPostExecute(String reply) {
                ordered(reply, callback);
            }
        }.execute();
    }

    static void ordered(String reply, PayCallbackBase callback) {
        JSONObject json = JsonUtils.parseJson(reply);
        if (json == null) {
            callback.onPayResult(PayOrder.LOCERROR, "", "网络异常，请稍后重试");
            return;
        }
        JSONObject content = json.optJSONObject("content");
        // The token check must come before the general one, since 4010201 is also non-zero. An
        // absent error_code reads as -1, which is a failure.
        if (json.optInt("error_code", -1) == 4010201) {
            callback.onPayResult(PayOrder.TOKEN_INVALID, "", json.optString("error_msg"));
        } else if (json.optInt("error_code", -1) != 0 || content == null) {
            callback.onPayResult(PayOrder.ORDER_FAILURE, "", json.optString("error_msg"));
        } else {
            PayOrder order = PayOrder.valueOf(content.optString("status"));
            // Cleared first so only this reply's three values remain.
            order.params.clear();
            order.params.put("has_send_sms", content.optString("has_send_sms"));
            order.params.put("smscodelen", content.optString("smscodelen"));
            order.params.put("interval", content.optString("interval"));
            callback.onPayResult(order, content.optString("token"), content.optString("message"));
        }
    }

    static void confirmed(int errorCode, String errorMsg, ConfirmPayResult result, PayCallbackBase callback) {
        // A failed request or a missing result is a failure whatever the result's own code; an
        // empty message becomes "支付失败".
        if (errorCode != 0 || result == null) {
            callback.onPayResult(PayOrder.FAILURE, "", TextUtils.isEmpty(errorMsg) ? "支付失败" : errorMsg);
        } else if (result.errorCode == 0) {
            callback.onPayResult(PayOrder.SUCCESS, result.orderId, "");
        } else if (result.errorCode == 1) {
            callback.onPayResult(PayOrder.ONGOING, result.orderId, result.errorMessage);
        } else if (result.errorCode == 2) {
            callback.onPayResult(PayOrder.VERIFY_INCORRECT, result.orderId, result.errorMessage);
        } else if (result.errorCode == 3) {
            callback.onPayResult(PayOrder.VERIFY_NO_RETRY, result.orderId, result.errorMessage);
        } else {
            callback.onPayResult(PayOrder.FAILURE, result.orderId, result.errorMessage);
        }
    }
}
