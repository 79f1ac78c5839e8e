package com.qihoo.obfuscate;

/**
 * Signs a request string: the lower-case hex MD5 of the string (the account server's request
 * signature, "sig"; the code's salt is part of the string).
 */
public final class Signer {

    private Signer() {
    }

    public static String sign(String text) {
        return DisplayUtils.md5(text);
    }
}
