package com.qihoo.obfuscate;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public final class RsaEncryptor {
  private static RsaEncryptor instance = null;
  
  private RsaHybridCipher cipher = new RsaHybridCipher();
  
  /**
   * Key errors are logged and swallowed, so the instance still exists and later encryption fails
   * into the empty-string result.
   */
  private RsaEncryptor() {
    try {
      // X.509-encoded RSA public key (placeholder)
      this.cipher.setPublicKey(new byte[] { 0 });
    } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
      noSuchAlgorithmException.getMessage();
      DebugLog2.flush();
    } catch (InvalidKeySpecException invalidKeySpecException) {
      invalidKeySpecException.getMessage();
      DebugLog2.flush();
    } 
  }
  
  /**
   * Synchronized, so concurrent callers share one instance.
   */
  public static synchronized RsaEncryptor getInstance() {
    if (instance == null)
      instance = new RsaEncryptor(); 
    return instance;
  }
  
  public final String encryptToUrlSafe(String paramString) {
    String str;
    try {
      // Base64 '+' and '/' become '-' and '_' for URL use. Any '=' padding is kept. The string is
      // encoded with the platform default charset.
      str = Base64.encode(this.cipher.encrypt(paramString.getBytes())).replace("+", "-").replace("/", "_");
    } catch (Exception exception) {
      exception.getMessage();
      DebugLog2.flush();
      // Any failure yields an empty string, never null.
      str = "";
    } 
    return str;
  }
}
