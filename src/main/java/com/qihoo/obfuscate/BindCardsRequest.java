/*
 * Fetches the cards a user has already bound, as a BaseAsyncRequest with three steps: buildParams
 * builds the request body, getBaseUrl gives the endpoint and parseContent reads the reply.
 * buildParams signs the sorted parameters with the app secret and encrypts the signed string with
 * a fresh key. It then encrypts that key with RsaEncryptor, so the map sent holds only k and d.
 * The fresh key is also left in the inherited encryptKey field, so that field changes on every
 * buildParams call. parseContent turns the JSON reply into a BindCardsResult.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户已绑定的银行卡
 */
public final class BindCardsRequest extends BaseAsyncRequest {

    public BindCardsRequest(final Context context, final ResultCallback handler) {
        super(context, handler);
    }

    /**
     * Returns null only for a null reply. Any other reply yields a BindCardsResult whose cards is
     * null in two cases: error_code is non-zero or absent (it reads as -1), or the cards array is
     * missing.
     */
    @Override
    protected final Object parseContent(final JSONObject jsonResponse) {
        BindCardsResult result = null;
        if (jsonResponse != null) {
            int errorCode = jsonResponse.optInt("error_code", -1);
            final String errorMsg = jsonResponse.optString("error_msg");

            final ArrayList cards;
            if (errorCode != 0) {
                cards = null;
            } else {
                final JSONArray arr = jsonResponse.optJSONArray("cards");
                if (arr == null) {
                    cards = null;
                } else {
                    final int size = arr.length();
                    cards = new ArrayList(size);
                    for (int i = 0; i < size; i++) {
                        final JSONObject obj = arr.optJSONObject(i);
                        // Entries for which fromJson returns null are dropped, so the list can be
                        // shorter than the JSON array.
                        final BankCardInfo card = BankCardInfo.fromJson(obj);
                        if (card != null) {
                            cards.add(card);
                        }
                    }
                    final String cardsLog = "bindCards=" + cards.toString();
                    DebugLog.log();
                }
            }

            result = new BindCardsResult();
            result.errorCode = errorCode;
            result.errorMsg = errorMsg;
            result.cards = cards;
        }

        return result;
    }

    @Override
    protected final String getBaseUrl() {
        return "https://sdk.paysvc.example/bankpay/get_bind_cards.json";
    }

    /**
     * Each of the values getStringArg reads at index 0 (user id), 1 (access token) and 2 (page)
     * must be non-empty. An empty one at any index makes the method log and return null, without
     * building or encrypting anything.
     */
    @Override
    protected final Map buildParams(final Context context, final String... args) {
        Map encryptedData;
        final String userId = getStringArg(0, args);
        if (TextUtils.isEmpty(userId))
        {
            DebugLog.log();
            encryptedData = null;
        } else
        {
            final String token = getStringArg(1, args);
            if (TextUtils.isEmpty(token))
            {
                DebugLog.log();
                encryptedData = null;
            } else
            {
                final String page = getStringArg(2, args);
                if (TextUtils.isEmpty(page))
                {
                    DebugLog.log();
                    encryptedData = null;
                } else
                {
                    // TreeMap keeps keys in ascending order, so sign receives them as
                    // access_token, app_key, page, quick_info, risk_control, t, user_id.
                    final TreeMap<String, String> params = new TreeMap<String, String>();
                    params.put("user_id", userId);
                    params.put("app_key", AppInfo2.getAppKey(context));
                    params.put("t", String.valueOf(System.currentTimeMillis()));
                    params.put("access_token", token);
                    params.put("page", page);
                    final String quickInfo = PayRiskInfo.getQuickInfo(context);
                    DebugLog.log();
                    // The risk fields are added only when non-empty, so their keys are absent
                    // rather than blank.
                    if (!TextUtils.isEmpty(quickInfo))
                    {
                        params.put("quick_info", quickInfo);
                    }
                    final String riskData = PayRiskInfo.getRiskControl(context);
                    DebugLog.log();
                    if (!TextUtils.isEmpty(riskData))
                    {
                        params.put("risk_control", riskData);
                    }
                    final String request = AppInfo2.sign(params, AppInfo2.getSecret(context));
                    DebugLog.log();
                    // The key is generated anew on each call and stored in the inherited field
                    // before it is used to encrypt the signed string.
                    encryptKey = AppInfo2.generateKey();
                    final String data = CryptoUtils.encrypt(request, encryptKey);
                    final String secretKey = RsaEncryptor.getInstance().encryptToUrlSafe(encryptKey);
                    encryptedData = new TreeMap<String, String>();
                    encryptedData.put("k", secretKey);
                    encryptedData.put("d", data);
                    DebugLog.log();
                }
            }
        }
        return encryptedData;
    }
}
