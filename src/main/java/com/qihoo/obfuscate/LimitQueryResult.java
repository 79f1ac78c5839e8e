package com.qihoo.obfuscate;

/**
 * The card detail reply (CardDetailTask): the current safe amount and the amounts it may be set
 * to, all in fen.
 */
public final class LimitQueryResult {

    /**
     * -1 until a reply sets it, so a reply never parsed is never a success.
     */
    public int errorCode = -1;
    public long limit;
    public long[] amounts;

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
