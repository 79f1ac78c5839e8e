package com.qihoo.obfuscate;

/**
 * Receives the outcome of an account-service call for one account (LogoutThread).
 */
public interface AccountResultListener {

    /**
     * account names which account the outcome belongs to.
     */
    void onResult(boolean success, String account);
}
