/*
 * Holds the fields read from a confirm-pay JSON reply; errorCode stays -1 unless it is set.
 */
package com.qihoo.obfuscate;

public final class ConfirmPayResult {

    public int errorCode = -1;
    public String errorMessage;
    public String orderId;
}
