package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

/**
 * The state of the current login: qid, the Q/T cookies (qt) the account server set, the access
 * token, and the flags the login screens read.
 */
public final class AccountInfo {

    /**
     * The fields are static: one login per process, held only in memory.
     */
    private static String qid;
    private static String qt;
    private static String accessToken;
    private static String account;
    private static String phoneDigest;
    private static boolean loginRequired = true;

    private AccountInfo() {
    }

    public static String getQid() {
        return qid;
    }

    public static void saveQid(Context context, String id) {
        // The context is not used; the qid is not persisted here.
        qid = id;
    }

    /** The Q and T cookies of the account server, "Q=...; T=...". */
    public static String getQt() {
        return qt;
    }

    public static void setQt(String value) {
        qt = value;
    }

    /** The cookie header sent with requests: the qt of the login. */
    public static String getCookie() {
        // This is never null; it is "" before a qt is set.
        return qt == null ? "" : qt;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    public static void save(String name) {
        account = name;
    }

    public static void setLoginRequired(boolean required) {
        loginRequired = required;
    }

    public static void setPhoneDigest(String digest) {
        phoneDigest = digest;
    }

    /** An offline login: logged in without a qt from the server. */
    public static boolean isOfflineMode() {
        // Both conditions must hold. A qt from the server means the login is not offline.
        return CookieUtil.isOfflineLogin() && TextUtils.isEmpty(qt);
    }
}
