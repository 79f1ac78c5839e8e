package com.qihoo.obfuscate;

/**
 * A stable key for a pay session (the SMS countdown is kept under it).
 */
public final class PayTokenHelper {

    private PayTokenHelper() {
    }

    public static String hash(String text) {
        // A null text hashes as the string "null". Only 32 bits are kept, so different texts can
        // end up with the same key.
        return Integer.toHexString(String.valueOf(text).hashCode());
    }
}
