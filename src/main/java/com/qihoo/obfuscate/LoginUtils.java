package com.qihoo.obfuscate;

import android.text.TextUtils;

/**
 * Login helpers: 360U accounts (made by the server, not shown in the lists) and the error text of
 * a failed login.
 */
public final class LoginUtils {

    private LoginUtils() {
    }

    /** A "360U" name, in any case. */
    public static boolean is360UAccount(String account) {
        // This is a case-insensitive prefix test: "360u01" and "360U01" both match. null gives
        // false.
        return account != null && account.toUpperCase().startsWith("360U");
    }

    /**
     * The passport request that sets an account's new password with the SMS code sent to its
     * phone (method CommonAccount.findAccountPwd; the code names no method for it). newPwd is
     * already coded (PasswordEncryptor).
     */
    public static String getSetNewPwdUrl(android.content.Context context, String account, String smsCode, String newPwd) {
        java.util.HashMap<String, String> map = new java.util.HashMap<String, String>();
        map.put("method", "CommonAccount.findAccountPwd");
        map.put("account", account);
        map.put("smscode", smsCode);
        map.put("newpwd", newPwd);
        // pwdmethod "1" goes with a newPwd already coded by PasswordEncryptor, so the raw password
        // must not be passed.
        map.put("pwdmethod", "1");
        return UrlBuilder.buildUrl(context, map, "json");
    }

    /** The server's message; without one, the generic login-failure text and the errno. */
    public static String getLoginErrMsg(int errno, String errmsg) {
        // A null or empty errmsg falls back to the generic text plus the errno. For example, errno
        // 5 gives the text followed by "(5)".
        if (!TextUtils.isEmpty(errmsg)) {
            return errmsg;
        }
        return StringResolver.getString(UiTextKey.serverret_login_failed) + "(" + errno + ")";
    }
}
