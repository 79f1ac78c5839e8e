/*
 * Callback the tip popup calls when its confirm button is clicked.
 */
package com.qihoo.obfuscate;

public interface PayTipListener {
    
    public abstract void onConfirm();
}
