package com.qihoo.obfuscate;

import android.content.Context;

/**
 * The stored login the pay side reuses (preferences "loginInfo": qid, access_token, expires_in,
 * login_time, qt, ...; see OfflinePayExecutor).
 */
public final class AccessTokenHelper {

    private AccessTokenHelper() {
    }

    /** The server refused the stored access token: it is dropped, so the next pay logs in again. */
    public static void clearToken(Context context) {
        // commit writes synchronously, so the token is gone from disk before this returns.
        context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().remove("access_token").commit();
    }

    private static android.content.SharedPreferences loginInfo(Context context) {
        return context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
    }

    public static String getQihooUserId(Context context) {
        // This returns "" when no qid is stored.
        return loginInfo(context).getString("qid", "");
    }

    /** Keeps a login for reuse; qt is stored encrypted, as OfflinePayExecutor reads it back. */
    public static void saveLoginInfo(Context context, String accessToken, String expiresIn, String qid, String qt) {
        // All fields go in one commit, so a stored login is written whole. login_time is the save
        // time in milliseconds.
        loginInfo(context).edit().putString("access_token", accessToken).putString("expires_in", expiresIn)
                .putString("qid", qid).putString("qt", CryptoUtils.encrypt(qt, "YOUR_KEY"))
                .putLong("login_time", System.currentTimeMillis()).commit();
    }

    public static void saveUserName(Context context, String userName) {
        loginInfo(context).edit().putString("user_name", userName).commit();
    }

    public static void saveUserPhone(Context context, String userPhone) {
        loginInfo(context).edit().putString("user_phone", userPhone).commit();
    }

    public static void saveCheckedUserPhone(Context context, boolean checked) {
        loginInfo(context).edit().putBoolean("checkedUserPhone", checked).commit();
    }

    private static android.content.SharedPreferences payConfig(Context context) {
        return context.getSharedPreferences("payConfig", Context.MODE_PRIVATE);
    }

    /** The carrier SMS routes the pay config allows (bits, see OfflinePayExecutor); 0 without one. */
    public static int getSmsPayMode(Context context) {
        org.json.JSONObject config = JsonUtils.parseJson(payConfig(context).getString("config", null));
        // optInt gives 0 when the key is absent from the config.
        return config == null ? 0 : config.optInt("sms_pay_mode");
    }

    /** The carrier pay routes the pay config allows (QHSDKUtils.OPERATOR bits); 0 without one. */
    public static int getOperatorType(Context context) {
        org.json.JSONObject config = JsonUtils.parseJson(payConfig(context).getString("config", null));
        return config == null ? 0 : config.optInt("operator_type");
    }

    public static void resetPayConfig(Context context) {
        // This clears every payConfig key, including the "updated" time.
        payConfig(context).edit().clear().commit();
    }

    public static void savePayConfig(Context context, org.json.JSONObject config) {
        // The whole config replaces the stored one.
        payConfig(context).edit().putString("config", config.toString()).commit();
    }

    public static void markPayConfigUpdated(Context context) {
        payConfig(context).edit().putLong("updated", System.currentTimeMillis()).commit();
    }
}
