package com.qihoo.obfuscate;

/**
 * Told when the balance header (PayHeaderBalanceView) has its answer.
 */
public interface PayContainerCallback {
    /**
     * loaded is false when the balance header got no answer.
     */
    void onBalanceLoaded(boolean loaded);
}
