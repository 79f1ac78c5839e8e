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
