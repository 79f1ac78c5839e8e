package com.qihoo.obfuscate;

/**
 * Told the new and the old height when the pay screen's scroll view changes size (the keyboard
 * opens or closes).
 */
public interface ScrollListener {
    void onScrollChanged(int height, int oldHeight);
}
