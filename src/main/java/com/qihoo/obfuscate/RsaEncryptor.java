/*
 * Process-wide singleton that encrypts strings with RsaHybridCipher under a public key set once in
 * its constructor, and returns the result as Base64 with "+" and "/" replaced. Errors are
 * swallowed rather than thrown: a key error leaves the cipher without a key, and an encryption
 * error yields an empty string.
 */
package com.qihoo.obfuscate;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public final class RsaEncryptor {
  private static RsaEncryptor instance = null;
  
  private RsaHybridCipher cipher = new RsaHybridCipher();
  
  private RsaEncryptor() {
    try {
      // X.509-encoded RSA public key: the stand-in server's key pair (its private half is
      // stubs/server-data/stubs/rsa_private.pk8); the product's own key is not in the files.
      this.cipher.setPublicKey(Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnoRI/T2VNNLXIAJky20Z4d2ELqvjXWpyjgCq1P3h47c9TV9GHTkGXpb0n8BIEuyAVqhyYcbZlYbxGhfKx6QDpeUWHBZfFS8i19ShIrGmpmkVOrxCqdgh9vTZpj9px9+kg/eFhBVnwFq7o7L/x+7iHI7wFmPNY2yCdZDFHl74dj0axW1bMJxxG147XryPg3R0YfG2oNZTNy2dUoelBfgx5dQMS5NvWpV4oLH764hXy8kTeghDVSHvg/qY713cONn7FUtlDH7qgAneUS6vw+Vb26+KU24qKYf7uJbxcompgoomBHmmX1LK9GJsU8mx7sFxltwY+5rU466RVNm47AHAhwIDAQAB"));
    } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
      // The exception message is read but not kept; DebugLog2.flush is the only other action
      // taken.
      noSuchAlgorithmException.getMessage();
      DebugLog2.flush();
    } catch (InvalidKeySpecException invalidKeySpecException) {
      invalidKeySpecException.getMessage();
      DebugLog2.flush();
    } 
  }
  
  /**
   * Synchronized so that concurrent first calls create only one instance and parse the key once.
   */
  public static synchronized RsaEncryptor getInstance() {
    if (instance == null)
      instance = new RsaEncryptor(); 
    return instance;
  }
  
  public final String encryptToUrlSafe(String paramString) {
    String str;
    try {
      // "+" becomes "-" and "/" becomes "_", so the text "a+b/" comes out as "a-b_".
      str = Base64.encode(this.cipher.encrypt(paramString.getBytes())).replace("+", "-").replace("/", "_");
    } catch (Exception exception) {
      exception.getMessage();
      DebugLog2.flush();
      str = "";
    } 
    return str;
  }
}
