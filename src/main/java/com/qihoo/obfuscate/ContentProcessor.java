package com.qihoo.obfuscate;

/**
 * Replies to requests that sent a per-request key (RSA-encrypted as "k", the form encrypted with
 * it as "d") come back encrypted with the same key; this decrypts them.
 */
public final class ContentProcessor {

    private ContentProcessor() {
    }

    public static String process(String content, String key) {
        // key must be the same per-request key sent with the request, or the reply will not
        // decrypt.
        return CryptoUtils.decryptFromBase64(content, key);
    }
}
