package com.qihoo.obfuscate;

/**
 * The card unbind reply (UnbindCardTask); 0 means the card is no longer bound.
 */
public final class UnbindResult {

    /**
     * Stays -1 until a reply sets it; only 0 means the card is unbound.
     */
    public int resultCode = -1;
}
