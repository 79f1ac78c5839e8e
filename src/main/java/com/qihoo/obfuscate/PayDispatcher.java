package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Hands a payment to the channel of its pay type (PayType.bankCode). Each channel is a PayChannel
 * kept under its bank code; the channels that pay on the billing server directly (point cards and
 * account coin) are here, the others (wallet app, bank card, SMS, web) register theirs with
 * setChannel. The result reaches the caller through PayCallbackBase.
 */
public enum PayDispatcher {
    /**
     * This is the single shared dispatcher. Its built-in channels are put in the map when the enum
     * constant is created.
     */
    INSTANCE;

    /**
     * The billing server's order call. The code names no URL for it: a path on the pay host that
     * the order-status call (PayStatusRequest) uses.
     */
    public static final String ORDER_URL = "https://game.paysvc.example/internal/mobile_pay_order.json";

    /** One pay channel. params and tradeType are as APayContainer.sendPayRequest builds them. */
    public interface PayChannel {
        void startPay(Activity activity, Intent intent, PayType payType, String[] params, PayCallbackBase callback,
                String... tradeType);
    }

    /**
     * The map is keyed by PayType.bankCode, so each bank code has at most one channel.
     */
    private final Map<String, PayChannel> channels = new HashMap<String, PayChannel>();

    PayDispatcher() {
        // OrderChannel has no fields, so one instance serves all three bank codes.
        PayChannel order = new OrderChannel();
        channels.put("MOBILE_CARD", order);
        channels.put("JCARD", order);
        channels.put("360bi", order);
        channels.put("zfb", new AlipayChannel());
        channels.put("UNICOM_SMS", new UnicomSmsChannel());
    }

    public void setChannel(String bankCode, PayChannel channel) {
        // Replaces any channel already under bankCode, built-in ones included.
        channels.put(bankCode, channel);
    }

    public void startPay(Activity activity, Intent intent, PayType payType, String[] params, PayCallbackBase callback,
            String... tradeType) {
        // A null payType or an unknown bank code ends in ORDER_FAILURE with an empty token.
        // callback must not be null.
        PayChannel channel = payType == null ? null : channels.get(payType.bankCode);
        if (channel == null) {
            callback.onPayResult(PayOrder.ORDER_FAILURE, "", "暂不支持该支付方式");
        } else {
            channel.startPay(activity, intent, payType, params, callback, tradeType);
        }
    }

    /**
     * Creates the order on the billing server: a point card (number, password, face value) or the
     * account coin pays it there. A paid order is SUCCESS; one the server has not seen paid yet is
     * ONGOING (submitted, the order id shown); a refused one is FAILURE with the server's message.
     */
    static final class OrderChannel implements PayChannel {

        @Override
        public void startPay(final Activity activity, final Intent intent, final PayType payType, final String[] params,
                final PayCallbackBase callback, String... tradeType) {
            // A TreeMap keeps its keys sorted, so buildQuery always sees the fields in the same
            // order, whatever order they were put in.
            final TreeMap<String, String> form = orderForm(activity, intent);
            form.put("bank_code", payType.bankCode);
            form.put("amount", String.valueOf(AppInfo2.parseLong(intent.getStringExtra("pay_amount"))));
            // A missing product name is sent as an empty string.
            form.put("product_name", intent.getStringExtra("product_name") == null ? "" : intent.getStringExtra("product_name"));
            // Without params, no card fields are sent. card_amount is sent only when a third value
            // exists.
            if (params != null) {
                form.put("card_no", AppInfo2.getArg(0, params));
                form.put("card_pwd", AppInfo2.getArg(1, params));
                if (AppInfo2.getArg(2, params) != null) {
                    form.put("card_amount", AppInfo2.getArg(2, params));
                }
            }
            // A fresh millisecond stamp makes each form differ, even for equal orders.
            form.put("t", String.valueOf(System.currentTimeMillis()));
            final String body = AppInfo2.buildQuery(form, AppInfo2.getSecretKey(activity));
            // This runs on the calling thread before the POST. The result arrives later through
            // onPostExecute on the main thread.
            callback.onLoadingStart();
            // AsyncTask.execute runs tasks one at a time on the serial executor, so a second order
            // waits for the first.
            new AsyncTask<Object, Object, String>() {
                @Override
                protected String doInBackground(Object... unused) {
                    return post(ORDER_URL, body);
                }

                @Override
                protected void onPostExecute(String reply) {
                    deliver(reply, callback);
                }
            }.execute();
        }
    }

    static void deliver(String reply, PayCallbackBase callback) {
        JSONObject json = JsonUtils.parseJson(reply);
        // When parseJson yields null, as for an unreadable reply, the result is LOCERROR.
        if (json == null) {
            callback.onPayResult(PayOrder.LOCERROR, "", "网络异常，请稍后重试");
            return;
        }
        JSONObject content = json.optJSONObject("content");
        // A missing error_code counts as -1, which is a failure. So does a reply without content.
        // The message may be empty.
        if (json.optInt("error_code", -1) != 0 || content == null) {
            callback.onPayResult(PayOrder.FAILURE, "", json.optString("error_msg"));
            return;
        }
        String orderId = content.optString("order_id");
        // Only status "paid" is SUCCESS. Any other status, including a missing one, is ONGOING
        // with the order id.
        if ("paid".equals(content.optString("status"))) {
            callback.onPayResult(PayOrder.SUCCESS, orderId, "");
        } else {
            callback.onPayResult(PayOrder.ONGOING, orderId, "");
        }
    }

    /** The head of every order form: the game's app key and the user's id and access token. */
    static TreeMap<String, String> orderForm(Activity activity, Intent intent) {
        TreeMap<String, String> form = new TreeMap<String, String>();
        form.put("app_key", AppInfo2.getAppKey(activity));
        // user_id and access_token come from intent extras and may be null.
        form.put("user_id", intent.getStringExtra("qihoo_user_id"));
        form.put("access_token", intent.getStringExtra("access_token"));
        return form;
    }

    /** The reply of a form POST, or null when there is none. */
    public static String post(String url, String form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The limit is 20 s to connect and 20 s to read, so a request can take about 40 s
            // before it fails.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // For codes 400 and up, the error stream is read, so a server error body still reaches
            // deliver.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end. The loop also stops on 0, and a null stream gives an
            // empty body.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // An empty body becomes null, which deliver treats like no reply.
            return TextUtils.isEmpty(bytes.toString("UTF-8")) ? null : bytes.toString("UTF-8");
        } catch (Exception e) {
            Logger.debug("PayDispatcher", "order request failed: " + e);
            // Every failure, timeouts included, becomes null.
            return null;
        } finally {
            if (connection != null) {
                // The connection is released on every path.
                connection.disconnect();
            }
        }
    }
}
