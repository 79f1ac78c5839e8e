package com.qihoo.obfuscate;

/**
 * Receives the account names the account service keeps (null when it has none or failed).
 */
public interface ItemsListener {

    /**
     * Check for null, which stands for both no names and a failure.
     */
    void onItems(String[] items);
}
