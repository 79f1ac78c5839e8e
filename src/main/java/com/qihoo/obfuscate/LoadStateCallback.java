/*
 * Receives a load-button state string such as "load_btn_to_load" or "load_btn_to_stop".
 */
package com.qihoo.obfuscate;

public interface LoadStateCallback {
    void onStateChanged(String state);
}
