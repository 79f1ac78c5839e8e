/*
 * Callback run after a PayHistoryTask has delivered its response.
 */
package com.qihoo.obfuscate;

public interface PayHistoryListener {

    public abstract void onLoaded();
}
