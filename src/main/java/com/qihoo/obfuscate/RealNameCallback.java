/*
 * Lets a real-name form ask whether a submit is running and pass on the entered name and ID.
 */
package com.qihoo.obfuscate;

public abstract interface RealNameCallback
{
  public abstract boolean isSubmitting();
  
  public abstract void onAuthResult(String name, String idNumber, boolean silent);
}
