package com.qihoo.obfuscate;

/**
 * One-way coding of a password (or other private value) before it is sent or kept: lower-case hex
 * MD5, the coding RegisterUtils uses for the passwords it sends.
 */
public final class PasswordEncryptor {

    private PasswordEncryptor() {
    }

    public static String encrypt(String text) {
        // The same input always gives the same hex, and the hex cannot be turned back into the
        // text.
        return DisplayUtils.md5(text);
    }
}
