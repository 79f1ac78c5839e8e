package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Sets the safe amount of bound-card payments. Args: user id, access token, amount in fen. The
 * code names no URL for it: a path on sdk.paysvc.example, the host of get_bind_cards.json.
 */
public final class CardLimitTask extends BaseAsyncRequest {

    public CardLimitTask(Context context, ResultCallback callback) {
        super(context, callback);
    }

    @Override
    protected final String getBaseUrl() {
        return "https://sdk.paysvc.example/bankpay/set_safe_amount.json";
    }

    @Override
    protected final Map buildParams(Context context, String... args) {
        String userId = getStringArg(0, args);
        String token = getStringArg(1, args);
        String amount = getStringArg(2, args);
        // Any empty argument gives null instead of a partial parameter map.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(amount)) {
            return null;
        }
        // TreeMap keeps keys in name order, so the parameters always come out as access_token,
        // amount, app_key, user_id.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("user_id", userId);
        params.put("access_token", token);
        params.put("amount", amount);
        params.put("app_key", AppInfo2.getAppKey(context));
        return params;
    }

    @Override
    protected final Object parseContent(JSONObject content) {
        SafeAmountResult result = new SafeAmountResult();
        // A reply without error_code gives -1.
        result.resultCode = content.optInt("error_code", -1);
        return result;
    }
}
