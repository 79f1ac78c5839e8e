package com.qihoo.obfuscate;

/**
 * Told when the title bar's back button is pressed.
 */
public interface RefreshListener {
    void onRefresh();
}
