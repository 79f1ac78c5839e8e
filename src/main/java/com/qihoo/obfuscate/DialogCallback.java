/*
 * Action run by a ConfirmDialog button listener after dismissing the dialog.
 */
package com.qihoo.obfuscate;

public interface DialogCallback {
  void onAction();
}
