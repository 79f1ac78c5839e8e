/*
 * Click handler for the ConfirmDialog cancel button. It dismisses the dialog only while it is
 * showing, then runs the caller's callback, skipping it when null.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
  final ConfirmDialog dialog;
  final DialogCallback callback;

  DialogCancelListener(ConfirmDialog paramConfirmDialog, DialogCallback paramDialogCallback) {
    this.dialog = paramConfirmDialog;
    this.callback = paramDialogCallback;
  }

  @Override
  public final void onClick(View paramView) {
    if (this.dialog.isShowing()) {
      this.dialog.dismiss();
    }
    if (null != this.callback) {
      this.callback.onAction();
    }
  }
}
