package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Asks the billing server for a new SMS code for a bank-card payment. Args: the order token, the
 * card number (for a new card); the user and token come from the pay intent. The reply's content
 * is handed on as it is (error_code, error_msg, interval in seconds, tips). The code names no URL
 * for it: a path on sdk.paysvc.example, the host of get_bind_cards.json.
 */
public final class SmsCodeTask extends BaseAsyncRequest {

    private final Intent intent;

    public SmsCodeTask(Context context, Intent intent, ResultCallback callback) {
        super(context, callback);
        this.intent = intent;
    }

    @Override
    protected String getBaseUrl() {
        return "https://sdk.paysvc.example/bankpay/send_sms.json";
    }

    @Override
    protected Map buildParams(Context context, String... args) {
        // No pay intent or an empty order token returns null, and no params are built.
        if (intent == null || TextUtils.isEmpty(getStringArg(0, args))) {
            return null;
        }
        // A TreeMap keeps the keys sorted by name, as in the other card request tasks.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("user_id", intent.getStringExtra("qihoo_user_id"));
        params.put("access_token", intent.getStringExtra("access_token"));
        params.put("order_id", getStringArg(0, args));
        // Only the order token is checked, so the card number may be empty.
        params.put("card_no", getStringArg(1, args));
        params.put("app_key", AppInfo2.getAppKey(context));
        return params;
    }

    @Override
    protected Object parseContent(JSONObject content) {
        // The reply JSON goes on unchanged, and callers read its fields themselves.
        return content;
    }
}
