package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Unbinds a bank card. Args: user id, access token, the card's phone and its binding token. The
 * code names no URL for it: a path on sdk.paysvc.example, the host of get_bind_cards.json.
 */
public final class UnbindCardTask extends BaseAsyncRequest {

    public UnbindCardTask(Context context, ResultCallback callback) {
        super(context, callback);
    }

    @Override
    protected final String getBaseUrl() {
        return "https://sdk.paysvc.example/bankpay/unbind_card.json";
    }

    @Override
    protected final Map buildParams(Context context, String... args) {
        String userId = getStringArg(0, args);
        String token = getStringArg(1, args);
        // Index 3, not 2: the phone at index 2 is optional and is not checked.
        String cardToken = getStringArg(3, args);
        // If user, token or card token is empty, this returns null and no params are built.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(cardToken)) {
            return null;
        }
        // A TreeMap keeps the keys sorted by name.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("user_id", userId);
        params.put("access_token", token);
        params.put("mobile", getStringArg(2, args));
        params.put("card_token", cardToken);
        params.put("app_key", AppInfo2.getAppKey(context));
        return params;
    }

    @Override
    protected final Object parseContent(JSONObject content) {
        UnbindResult result = new UnbindResult();
        // A missing error_code reads as -1, the default, and never as 0, which means success.
        result.resultCode = content.optInt("error_code", -1);
        return result;
    }
}
