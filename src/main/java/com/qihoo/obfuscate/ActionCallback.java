/*
 * Callback with one method for a confirmed action and one for a cancelled one.
 */
package com.qihoo.obfuscate;

public interface ActionCallback {

    void onConfirm();

    void onCancel();
}
