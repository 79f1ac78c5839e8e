/*
 * Runnable that dismisses its FloatDialogBase with flag 65285; scheduleDismiss posts it with a
 * delay.
 */
package com.qihoo.obfuscate;

final class DelayedDismissTask
  implements Runnable
{
  final FloatDialogBase floatDialog;

  DelayedDismissTask(FloatDialogBase floatDialogBase)
  {
    this.floatDialog = floatDialogBase;
  }

  @Override
  public final void run()
  {
    this.floatDialog.dismissDialog(65285);
  }
}
