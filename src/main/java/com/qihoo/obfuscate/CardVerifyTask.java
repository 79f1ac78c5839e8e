package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Looks a new card's number up before it is bound during a payment: its bank, kind and the
 * details the bank asks for. Args: user id, access token, card number. The code names no URL for
 * it: a path on sdk.paysvc.example, the host of get_bind_cards.json.
 */
public final class CardVerifyTask extends BaseAsyncRequest {

    public CardVerifyTask(Context context, ResultCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getBaseUrl() {
        return "https://sdk.paysvc.example/bankpay/query_card.json";
    }

    @Override
    protected Map buildParams(Context context, String... args) {
        // Only the card number is checked; the user id and token go in as getStringArg returns
        // them.
        String cardNo = getStringArg(2, args);
        if (TextUtils.isEmpty(cardNo)) {
            return null;
        }
        // TreeMap order here is access_token, app_key, card_no, user_id.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("user_id", getStringArg(0, args));
        params.put("access_token", getStringArg(1, args));
        params.put("card_no", cardNo);
        params.put("app_key", AppInfo2.getAppKey(context));
        return params;
    }

    @Override
    protected Object parseContent(JSONObject content) {
        VerifyResult result = new VerifyResult();
        result.errCode = content.optInt("error_code", -1);
        // optString yields "" when error_msg is missing.
        result.errMsg = content.optString("error_msg");
        // The card object may be absent; optJSONObject then hands null to fromJson.
        result.resultData = BankCardInfo.fromJson(content.optJSONObject("card"));
        return result;
    }
}
