package com.qihoo.obfuscate;

/**
 * Runs once the shared progress dialog (AppState) has closed.
 */
public interface ProgressCallback {
    void onFinish();
}
