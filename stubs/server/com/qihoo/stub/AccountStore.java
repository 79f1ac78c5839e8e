/*
 * Stand-in server state: the accounts the account server knows, kept in memory. Endpoints of every
 * area that touches accounts (login, registration, profile, phone binding) share it.
 */
package com.qihoo.stub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AccountStore {

    /** One account; fields are added as endpoints need them. */
    public static final class Account {
        public final String qid;
        public String name;
        public String password;
        public String nickname;
        public String phone;
        public String headPic;

        Account(String qid, String name, String password) {
            this.qid = qid;
            this.name = name;
            this.password = password;
        }
    }

    private static final Map<String, Account> BY_NAME = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_QID = new AtomicLong(100000001L);

    private AccountStore() {
    }

    /** Creates an account; null when the name is taken. */
    public static synchronized Account create(String name, String password) {
        if (BY_NAME.containsKey(name)) {
            return null;
        }
        Account account = new Account(String.valueOf(NEXT_QID.getAndIncrement()), name, password);
        BY_NAME.put(name, account);
        return account;
    }

    /**
     * Whether given is the account's password. Registration and password reset send the lower-case
     * hex MD5 of the password (that is what they keep), a login may send it plain: both match.
     */
    public static boolean passwordMatches(Account account, String given) {
        return account != null && account.password != null && given != null
                && (account.password.equals(given) || account.password.equals(md5(given)) || md5(account.password).equals(given));
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account whose bound phone is phone, or null. */
    public static Account byPhone(String phone) {
        for (Account account : BY_NAME.values()) {
            if (phone != null && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private static final Map<String, Account> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();

    /** A new login session of account: the T cookie that, with Q=qid, names it later. */
    public static String newSession(Account account) {
        String t = java.util.UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(t, account);
        return t;
    }

    /** The account of a Cookie header's Q and T cookies, or null when they name no session. */
    public static Account bySession(String cookieHeader) {
        String q = null;
        String t = null;
        for (String pair : cookieHeader == null ? new String[0] : cookieHeader.split(";")) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("Q")) {
                q = kv[1];
            } else if (kv.length == 2 && kv[0].equals("T")) {
                t = kv[1];
            }
        }
        Account account = t == null ? null : SESSIONS.get(t);
        return account != null && account.qid.equals(q) ? account : null;
    }

    /** A new access token for account (the game's token of a login). */
    public static String newAccessToken(Account account) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, account);
        return token;
    }

    public static Account byAccessToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    public static Account byName(String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    public static Account byQid(String qid) {
        for (Account account : BY_NAME.values()) {
            if (account.qid.equals(qid)) {
                return account;
            }
        }
        return null;
    }
}
