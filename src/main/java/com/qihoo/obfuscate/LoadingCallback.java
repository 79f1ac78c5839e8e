/*
 * Receives start and stop signals for loading a list's content.
 */
package com.qihoo.obfuscate;

public interface LoadingCallback {
    void startLoading();

    void stopLoading();
}
