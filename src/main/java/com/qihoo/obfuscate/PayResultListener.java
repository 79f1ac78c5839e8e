/*
 * Receives a payment status code and message; OrderStatusListener passes 0, 1 or 2.
 */
package com.qihoo.obfuscate;

public interface PayResultListener {
    void onPayResult(int status, String message);
}
