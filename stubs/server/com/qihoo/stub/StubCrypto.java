/*
 * Stand-in for the servers' side of the encrypted requests (k/d): "k" is the per-request key,
 * RSA-encrypted (RsaHybridCipher's format, url-safe Base64) with the public key in RsaEncryptor;
 * "d" is the form, DES/CBC-encrypted with that key (CryptoUtils); the reply is encrypted back with
 * it. The key pair was made for the stand-in (stubs/server-data/stubs/rsa_private.pk8).
 */
package com.qihoo.stub;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StubCrypto {

    private static final byte[] AES_IV = {-42, 86, 61, -4, -126, 120, 88, -78, -91, -38, 90, -57, -35, -80, -16, -75};
    private static PrivateKey privateKey;

    private StubCrypto() {
    }

    private static synchronized PrivateKey privateKey() throws Exception {
        if (privateKey == null) {
            try (InputStream in = StubCrypto.class.getResourceAsStream("/stubs/rsa_private.pk8")) {
                privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(in.readAllBytes()));
            }
        }
        return privateKey;
    }

    /** The per-request key that "k" carries. */
    public static String key(String k) throws Exception {
        byte[] data = Base64.getDecoder().decode(k.replace('-', '+').replace('_', '/'));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey());
        if (data[0] == 0) {
            return new String(rsa.doFinal(data, 1, data.length - 1), StandardCharsets.UTF_8);
        }
        int wrapped = (data[1] & 0xff) << 5;
        byte[] aesKey = rsa.doFinal(data, 2, wrapped);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(AES_IV));
        byte[] rest = Arrays.copyOfRange(data, 2 + wrapped, data.length);
        return new String(aes.doFinal(rest), StandardCharsets.UTF_8);
    }

    private static Cipher des(int mode, String key) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes, 0, 8));
        return cipher;
    }

    /** "d" decrypted with the key. */
    public static String decrypt(String d, String key) throws Exception {
        return new String(des(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(d)), StandardCharsets.UTF_8);
    }

    /** A reply body encrypted with the key, as the client decrypts it. */
    public static String encrypt(String text, String key) throws Exception {
        return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key)
                .doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
