package com.qihoo.obfuscate;

/**
 * Gets the result of a dialog; a null result means the dialog was closed.
 */
public interface DialogResultCallback {
    /**
     * call on result.
     * 
     * @param result
     *            result.
     */
    void onResult(String result);
}
