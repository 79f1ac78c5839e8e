/*
 * On dialog dismissal, reports windowFlags, the root layout and result to the listener unless
 * dismiss() cleared notifyOnDismiss. It then resets the flag to true, so only that one dismissal
 * stays silent.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

final class DismissListener
  implements DialogInterface.OnDismissListener
{
  final FloatDialogBase floatDialogBase;

  DismissListener(FloatDialogBase floatDialogBase)
  {
    this.floatDialogBase = floatDialogBase;
  }

  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    DebugLog2.log();
    if (this.floatDialogBase.notifyOnDismiss && this.floatDialogBase.listener != null)
    	  this.floatDialogBase.listener.onAction(this.floatDialogBase.windowFlags, this.floatDialogBase.rootLayout, this.floatDialogBase.result);
    this.floatDialogBase.notifyOnDismiss = true;
  }
}
