/*
 * Requests a bound card's safe amount. buildParams turns the user id and access token into a
 * name-sorted parameter map with the app key, and getBaseUrl gives the endpoint. parseContent maps
 * the reply's content object into a LimitQueryResult holding the error code, the limit and the
 * amount choices.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a bound card's safe amount and its choices. Args: user id, access token. The code names
 * no URL for it: a path on sdk.paysvc.example, the host of get_bind_cards.json beside it.
 */
public final class CardDetailTask extends BaseAsyncRequest {

    public CardDetailTask(Context context, ResultCallback callback) {
        super(context, callback);
    }

    @Override
    protected final String getBaseUrl() {
        return "https://sdk.paysvc.example/bankpay/get_safe_amount.json";
    }

    @Override
    protected final Map buildParams(Context context, String... args) {
        String userId = getStringArg(0, args);
        String token = getStringArg(1, args);
        // If either argument is empty, the method returns null instead of a map.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            return null;
        }
        // A TreeMap keeps the keys in name order.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("user_id", userId);
        params.put("access_token", token);
        params.put("app_key", AppInfo2.getAppKey(context));
        return params;
    }

    @Override
    protected final Object parseContent(JSONObject content) {
        LimitQueryResult result = new LimitQueryResult();
        // A missing error_code reads as -1 and a missing limit as 0.
        result.errorCode = content.optInt("error_code", -1);
        result.limit = content.optLong("limit");
        JSONArray amounts = content.optJSONArray("amounts");
        // amounts stays null when the array is absent, and any element that is not a number
        // becomes 0.
        if (amounts != null) {
            result.amounts = new long[amounts.length()];
            for (int i = 0; i < amounts.length(); i++) {
                result.amounts[i] = amounts.optLong(i);
            }
        }
        return result;
    }
}
