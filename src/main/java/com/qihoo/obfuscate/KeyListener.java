/*
 * On key code 4 (KeyEvent.KEYCODE_BACK), calls dismissDialog(65285); returning false leaves the
 * key unconsumed, so the dialog still handles it.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyListener
  implements DialogInterface.OnKeyListener
{
  final FloatDialogBase floatDialogBase;

  KeyListener(FloatDialogBase floatDialogBase)
  {
    this.floatDialogBase = floatDialogBase;
  }

  @Override
  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    DebugLog2.log();
       if (paramInt == 4)
        this.floatDialogBase.dismissDialog(65285);
    return false;
  }
}
