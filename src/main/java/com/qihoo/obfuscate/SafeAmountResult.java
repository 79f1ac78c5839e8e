package com.qihoo.obfuscate;

/**
 * The safe-amount change reply (CardLimitTask); 0 means the new amount was saved.
 */
public final class SafeAmountResult {

    /**
     * Starts at -1, so a reply that was never read counts as not saved.
     */
    public int resultCode = -1;
}
