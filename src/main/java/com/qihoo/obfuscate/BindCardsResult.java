/*
 * Plain holder that BindCardsRequest.parseContent fills for each reply.
 */
package com.qihoo.obfuscate;

import java.util.ArrayList;

/**
 * Bind card result.
 */
public final class BindCardsResult {

    public int errorCode = -1;
    public ArrayList cards = null;
    String errorMsg = null;
}
