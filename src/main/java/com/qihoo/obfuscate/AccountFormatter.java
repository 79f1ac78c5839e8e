package com.qihoo.obfuscate;

/** An account name as shown to the user: a mobile number with its middle four digits hidden. */
final class AccountFormatter {

    private AccountFormatter() {
    }

    static String format(String account) {
        // Only 11 digits starting with 1 are masked: "13812345678" becomes "138****5678". Null and
        // any other text come back unchanged.
        if (account != null && account.matches("1\\d{10}")) {
            return account.substring(0, 3) + "****" + account.substring(7);
        }
        return account;
    }
}
