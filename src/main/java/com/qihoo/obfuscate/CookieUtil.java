package com.qihoo.obfuscate;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * The login's cookies and mode flags: the Q and T cookies the account server sets (kept as the
 * login's qt), and whether the game allows an offline login, the login ran offline, and the
 * screens run inside the game.
 */
public final class CookieUtil {

    private static boolean supportOffline;
    private static boolean offlineLogin;
    /**
     * This starts true, and reset() restores true, so screens count as in-game until setInGame
     * says otherwise.
     */
    private static boolean inGame = true;

    private CookieUtil() {
    }

    public static void reset() {
        supportOffline = false;
        offlineLogin = false;
        inGame = true;
    }

    public static void setSupportOffline(boolean support) {
        supportOffline = support;
    }

    public static boolean isSupportOffline() {
        return supportOffline;
    }

    public static void setOfflineLogin(boolean offline) {
        offlineLogin = offline;
    }

    public static boolean isOfflineLogin() {
        return offlineLogin;
    }

    public static void setInGame(boolean in) {
        inGame = in;
    }

    /** The logged-in user's id (qid). */
    public static String getUserId() {
        return AccountInfo.getQid();
    }

    /** Keeps the Q and T cookies of a response as the login's qt. */
    public static void saveCookies(HttpResponse response) {
        String q = null;
        String t = null;
        for (Header header : response.getHeaders("Set-Cookie")) {
            // Only name=value before the first ';' is kept: "Q=abc; path=/" gives "Q=abc".
            String pair = header.getValue().split(";", 2)[0].trim();
            // A later header with the same cookie name replaces an earlier one.
            if (pair.startsWith("Q=")) {
                q = pair;
            } else if (pair.startsWith("T=")) {
                t = pair;
            }
        }
        // Both cookies must be present; with only one, the stored qt is left as it was.
        if (q != null && t != null) {
            AccountInfo.setQt(q + "; " + t);
        }
    }
}
