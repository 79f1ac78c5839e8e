package com.qihoo.obfuscate;

import android.content.Context;

public final class SdkUtils {

    private SdkUtils() {
    }

    /** The User-Agent of the pay/support requests: the same as the login side's. */
    public static String getUserAgent(Context context) {
        // The result has the form "Qhopensdk-" + agent key + ";" + device info.
        return "Qhopensdk-" + DisplayUtils.getAgentKey() + ";" + DisplayUtils.getUserAgentInfo(context);
    }

    /** Encrypts a value of the token database (CryptoUtils, Base64 text). */
    public static String encrypt(String text, String key) {
        return CryptoUtils.encrypt(text, key);
    }

    public static String decrypt(String text, String key) {
        // Expects Base64 text as encrypt produces it, made with the same key.
        return CryptoUtils.decryptFromBase64(text, key);
    }

    /** True on a carrier WAP APN, the ones HttpHelper2 routes through the carrier's proxy. */
    public static boolean isWapNetwork(Context context) {
        // A non-null proxy host is what marks the APN as WAP.
        return HttpHelper2.getProxyHost(HttpHelper2.getNetworkExtraInfo(context)) != null;
    }
}
