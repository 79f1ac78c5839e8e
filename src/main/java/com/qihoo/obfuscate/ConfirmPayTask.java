/*
 * Builds the encrypted request for confirming a payment and parses its JSON reply. buildParams
 * reads the user ID and access token from the Intent given at construction. It adds the order ID,
 * app key and an optional SMS code and card password, and passes the sorted map to buildQuery with
 * the secret key. It then encrypts that query with a fresh key and returns the RSA-encrypted key
 * and the data as "k" and "d". parseContent turns the reply into a ConfirmPayResult.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 确认充值任务
 */
public final class ConfirmPayTask extends BaseAsyncRequest {

    /**
     * Source of the user ID and access token; a null Intent makes buildParams return null.
     */
    private Intent intent;
    
    /**
     * [EXE]：构造方法
     * [IN]：Context, Intent, ResultCallback
     */
    public ConfirmPayTask(Context context, Intent intent, ResultCallback callback) {
        super(context, callback);
        this.intent = intent;
    }
    
    /**
     * [EXE]：解析JSONObject，生成ConfirmPayResult对象
     * [IN]：JSONObject
     * [OUT]：Object
     */
    @Override
    protected final Object parseContent(JSONObject json) {
        // A null JSON object yields a null result; missing keys give errorCode -1 and, through
        // optString, empty strings for the two text fields.
        ConfirmPayResult result = null;
        if (json != null) {
            result = new ConfirmPayResult();
            result.errorCode = json.optInt("error_code", -1);
            result.errorMessage = json.optString("error");
            result.orderId = json.optString("order_id");
        }
        return result;
    }

    /**
     * [EXE]：获得API地址
     * [OUT]：String
     */
    @Override
    protected final String getBaseUrl() {
        return "http://msdk.mobilem.360.cn/bankpay/confirmpay.json";
    }

    /**
     * [EXE]：构造map对象放入参数
     * [IN]：Context, String...
     * [OUT]：Map
     */
    @Override
    protected final Map buildParams(Context context, String... params) {
        Map<String, String> responseMap = null;

        // The Intent check comes before argument validation, so a null Intent returns null even
        // when params is short.
        if (intent == null) {
            DebugLog.warn();
            responseMap = null;
        } else {
            // params needs at least three entries, read as order ID, SMS code and card password in
            // that order.
            if (params == null || params.length < 3) {
                throw new IllegalArgumentException("@ConfirmPayTask: params is null or length illegal!");
            }

            // qihoo_user_id
            String qihoo_user_id = intent.getStringExtra("qihoo_user_id");
            if (TextUtils.isEmpty(qihoo_user_id)) {
                DebugLog.warn();
                responseMap = null;
            } else {
                // access_token
                String access_token = intent.getStringExtra("access_token");
                if (TextUtils.isEmpty(access_token)) {
                    DebugLog.warn();
                    responseMap = null;
                } else {

                    // orderId
                    String orderId = getStringArg(0, params);
                    // An empty order ID is only logged; the request is still built with it.
                    if (TextUtils.isEmpty(orderId)) {
                        DebugLog.warn();
                    }

                    // smscode
                    String smsCode = getStringArg(1, params);

                    // cardPwd
                    String cardPwd = getStringArg(2, params);

                    // TreeMap keeps the keys sorted, so buildQuery sees them in the same order
                    // whatever the insertion order.
                    Map<String, String> treeMap = new TreeMap<String, String>();
                    treeMap.put("user_id", qihoo_user_id);
                    treeMap.put("access_token", access_token);
                    treeMap.put("order_id", orderId);
                    treeMap.put("app_key", AppInfo2.getAppKey(context));
                    // The SMS code and card password go into the map only when non-empty.
                    if (!TextUtils.isEmpty(smsCode)) {
                        treeMap.put("smscode", smsCode);
                    }
                    if (!TextUtils.isEmpty(cardPwd)) {
                        treeMap.put("cardpwd", cardPwd);
                    }

                    // The query comes from the sorted map and the secret key; it is then encrypted
                    // with a new key made on every call and kept in the inherited encryptKey
                    // field, replacing any earlier one.
                    String query = AppInfo2.buildQuery(treeMap, AppInfo2.getSecretKey(context));

                    // 生成加密key
                    encryptKey = AppInfo2.newKey();
                    // 加密参数
                    String jsonString = CryptoUtils.encrypt(query, encryptKey);
                    // 加密key
                    String aesKeyE = RsaEncryptor.getInstance().encryptToUrlSafe(encryptKey);

                    // The outgoing map carries only the encrypted key as "k" and the encrypted
                    // query as "d".
                    responseMap = new TreeMap<String, String>();
                    responseMap.put("k", aesKeyE);
                    responseMap.put("d", jsonString);
                    DebugLog.log();

                }
            }
        }

        return responseMap;
    }

}
