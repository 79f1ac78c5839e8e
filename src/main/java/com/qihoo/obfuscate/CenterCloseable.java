package com.qihoo.obfuscate;

/**
 * Told that the pay header's popup menu has closed.
 */
public interface CenterCloseable {
    void onCloseRequest();
}
