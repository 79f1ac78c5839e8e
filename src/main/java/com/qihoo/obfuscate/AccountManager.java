package com.qihoo.obfuscate;

/**
 * The session account's phone binding as the bind and unbind flows change it.
 */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private boolean unbound;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the session's phone when it is this one (null: whatever phone it has). */
    public void clearAccount(String phone) {
        // Null clears any phone. A non-null phone that differs from the session's phone leaves it
        // as it is.
        if (phone == null || phone.equals(UserSession.phone)) {
            UserSession.setPhone(null);
        }
    }

    /** True once the session account's phone was unbound. */
    public void setUnbound(boolean unbound) {
        this.unbound = unbound;
    }

    public void setSessionToken(String token) {
        // The token is written straight to UserSession.
        UserSession.sessionToken = token;
    }
}
