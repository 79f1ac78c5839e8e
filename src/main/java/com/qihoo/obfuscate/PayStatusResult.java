/*
 * Holds one parsed pay-status reply, filled by PayStatusRequest.parseContent.
 */
package com.qihoo.obfuscate;

public final class PayStatusResult {

    public int errorCode, statusCode;
    public String statusText;
    public boolean isBind;
    int amount;
}
