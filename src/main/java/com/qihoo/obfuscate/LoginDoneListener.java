/*
 * Notified by ModifyResultCallback when the user cancels the guide flow.
 */
package com.qihoo.obfuscate;

public interface LoginDoneListener {
    void onFinished();
}
