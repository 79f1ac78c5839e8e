/*
 * Receives two strings as one result, passed in a fixed order.
 */
package com.qihoo.obfuscate;

public interface StringPairCallback {
    void onResult(String first, String second);
}
