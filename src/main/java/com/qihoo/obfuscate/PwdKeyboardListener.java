/*
 * Connects a password keyboard to the card input component. Showing the keyboard hides the soft
 * input. On dismissal, status 1 stores the password and passes false to the pwd callback, while
 * any other status passes true; both use code 65301. Password changes are ignored.
 */
package com.qihoo.obfuscate;

import cn.pp.pwdkeyboard.IPwdKeyboard;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

public final class PwdKeyboardListener
  implements IPwdKeyboard
{
  final PayCardDetailInputor       inputor;

  public PwdKeyboardListener(PayCardDetailInputor payCardDetailInputor)
  {
    this.inputor = payCardDetailInputor;
  }

  @Override
  public final void onDismiss(String paramString, int paramInt1, int paramInt2)
  {
    boolean bool;
    switch (paramInt2)
    {
    case 1:
      PayCardDetailInputor.storePwd(this.inputor,String.valueOf(paramString));
      bool = false;
      break;
    default:
      bool = true;
      break;
    }
    if (PayCardDetailInputor.getPwdCallback(this.inputor) != null)
      PayCardDetailInputor.getPwdCallback(this.inputor).onAction(65301, null, bool);
  }

  @Override
  public final void onPwdChange(int paramInt1, int paramInt2)
  {
  }

  @Override
  public final void onShow()
  {
    PayCardDetailInputor.hideSoftInput(this.inputor);
  }
}
