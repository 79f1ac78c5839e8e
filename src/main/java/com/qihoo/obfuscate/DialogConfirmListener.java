/*
 * Click handler for the ConfirmDialog confirm button, behaving like the cancel handler: dismiss if
 * showing, then run a non-null callback.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {
  final ConfirmDialog dialog;
  final DialogCallback callback;

  DialogConfirmListener(ConfirmDialog dialog, DialogCallback callback) {
    this.dialog = dialog;
    this.callback = callback;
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
