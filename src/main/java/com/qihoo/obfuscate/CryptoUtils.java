/*
 * Encrypts and decrypts UTF-8 text with DES in CBC mode with PKCS5 padding, carrying the
 * ciphertext as Base64, and wraps UTF-8 URL encoding and decoding. The public methods do not throw
 * for these inputs: null or empty input and any caught exception give null, and a null from one
 * stage is passed through the next. The same key string supplies both the DES key and the IV, so
 * encryption and decryption must use an identical key.
 */
package com.qihoo.obfuscate;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class CryptoUtils {
    public static String urlEncode(String str) {
        // Null or empty input yields null rather than an empty string.
        if (str == null || str.length() <= 0) {
            return null;
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toBase64(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        try {
            return Base64.encode(bArr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String text, String key) {
        // A null or empty text makes encryptToBytes return null, which toBase64 passes on as null.
        return toBase64(encryptToBytes(text, key));
    }

    private static byte[] fromBase64(String text) {
        if (text == null || text.length() <= 0) {
            return null;
        }
        try {
            return Base64.decode(text);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptFromBase64(String text, String key) {
        // Input that is not valid Base64 becomes null in fromBase64, and decrypt then returns
        // null.
        return decrypt(fromBase64(text), key);
    }

    public static String urlDecode(String str) {
        if (str == null || str.length() <= 0) {
            return null;
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decrypt(byte[] encryptData, String key) {
        if (encryptData == null) {
            return null;
        }
        try {
            // DESKeySpec takes the first 8 bytes of the key; a key shorter than 8 UTF-8 bytes
            // throws, and that exception is caught and gives null.
            DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKey skey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE; the IV is the same first 8 key bytes used in
            // encryptToBytes, so a different IV would corrupt the first block.
            c.init(2, skey, new IvParameterSpec(key.getBytes("UTF-8"), 0, 8));
            return new String(c.doFinal(encryptData), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] encryptToBytes(String content, String key) {
        if (content == null || content.length() <= 0) {
            return null;
        }
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKey skey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE; the IV here must match the one in decrypt.
            c.init(1, skey, new IvParameterSpec(key.getBytes("UTF-8"), 0, 8));
            return c.doFinal(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
