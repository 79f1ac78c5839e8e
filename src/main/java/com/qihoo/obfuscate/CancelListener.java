/*
 * Forwards dialog cancellation to the FloatDialogBase's listener, passing its current windowFlags
 * and root layout; does nothing when no listener is set.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

final class CancelListener
  implements DialogInterface.OnCancelListener
{
  final FloatDialogBase     floatDialogBase;

  CancelListener(FloatDialogBase floatDialogBase)
  {
    this.floatDialogBase = floatDialogBase;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    DebugLog2.log();
    if (this.floatDialogBase.listener != null)
      this.floatDialogBase.listener.onAction(this.floatDialogBase.windowFlags, this.floatDialogBase.rootLayout);
  }
}
