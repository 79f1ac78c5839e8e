/*
 * Encrypts a byte array under an RSA public key. Input under 245 bytes goes straight through RSA
 * with PKCS#1 padding; longer input is encrypted with a fresh 128-bit AES key in CBC mode, and
 * only that key is RSA-encrypted. setPublicKey must be called before encrypt. The output begins
 * with a marker byte, 0 for the direct layout and 0x80 for the hybrid layout, which tells the two
 * apart.
 */
package com.qihoo.obfuscate;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RsaHybridCipher {
  /**
   * Fixed 16-byte IV used for AES-CBC in every hybrid encryption.
   */
  private static final byte[] ivBytes = new byte[] { -42, 86, 61, -4, -126, 120, 88, -78, -91, -38, 90, -57, -35, -80, -16, -75 };
  
  private final IvParameterSpec ivSpec;
  
  private final int blockSize;
  
  private final int rsaKeyBits;
  
  private RSAPublicKey publicKey;
  
  public RsaHybridCipher() {
    this.ivSpec = new IvParameterSpec(ivBytes);
    this.rsaKeyBits = 256;
    this.blockSize = 16;
  }
  
  private byte[] rsaEncrypt(byte[] paramArrayOfbyte) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
    cipher.init(1, this.publicKey);
    return cipher.doFinal(paramArrayOfbyte);
  }
  
  public final boolean setPublicKey(byte[] paramArrayOfbyte) throws NoSuchAlgorithmException, InvalidKeySpecException {
    // Expects X.509 SubjectPublicKeyInfo bytes; bad input throws InvalidKeySpecException instead
    // of returning false.
    this.publicKey = (RSAPublicKey)KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(paramArrayOfbyte));
    return (this.publicKey != null);
  }
  
  public final byte[] encrypt(byte[] paramArrayOfbyte) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    int i;
    byte[] arrayOfByte;
    // With a 256-byte modulus, PKCS#1 v1.5 padding leaves 256 - 11 = 245 bytes, so a 244-byte
    // input fits one RSA block and a 245-byte input switches to AES.
    if (paramArrayOfbyte.length < 245) {
      i = 0;
      arrayOfByte = rsaEncrypt(paramArrayOfbyte);
    } else {
      // too large for one RSA block: AES-encrypt the data and RSA-encrypt the fresh AES key
      i = Byte.MIN_VALUE;
      KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
      keyGenerator.init(128);
      // A new AES key is made on each call, so each large input is encrypted under its own key.
      byte[] aesKey = keyGenerator.generateKey().getEncoded();
      byte[] arrayOfByte1 = rsaEncrypt(aesKey);
      SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(1, secretKeySpec, this.ivSpec);
      byte[] encrypted = cipher.doFinal(paramArrayOfbyte);
      arrayOfByte = new byte[arrayOfByte1.length + 1 + encrypted.length];
      // Length hint for the RSA block: a 256-byte block is stored as 256 >> 5 = 8.
      arrayOfByte[0] = (byte)(arrayOfByte1.length >> 5);
      System.arraycopy(arrayOfByte1, 0, arrayOfByte, 1, arrayOfByte1.length);
      // The hybrid body is the hint byte, the RSA-encrypted AES key, then the AES ciphertext; 300
      // input bytes with a 256-byte RSA block give 1 + 256 + 304 = 561 bytes, plus the marker.
      System.arraycopy(encrypted, 0, arrayOfByte, arrayOfByte1.length + 1, encrypted.length);
    } 
    byte[] arrayOfByte2 = new byte[arrayOfByte.length + 1];
    // The marker is 0 for the direct layout, or Byte.MIN_VALUE (0x80) for the hybrid layout.
    arrayOfByte2[0] = (byte)i;
    System.arraycopy(arrayOfByte, 0, arrayOfByte2, 1, arrayOfByte.length);
    return arrayOfByte2;
  }
}
