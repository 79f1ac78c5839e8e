/*
 * Receives the safe keyboard's encrypted password. Cancelling, a result whose int argument isn't
 * 6, or an empty string clears the fake password field. Otherwise the field shows "******", the
 * encrypted string is stored through storePwd, and the action callback, if set, is notified with
 * 65291.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;
import com.yeepay.safekeyboard.SafekeyboardDialog;

public final class PasswordCallback
  implements SafekeyboardDialog.OnPasswordCallback
{
  final PayCardDetailInputor inputor;

  public PasswordCallback(PayCardDetailInputor payCardDetailInputor)
  {
    this.inputor = payCardDetailInputor;
  }

  @Override
  public final void onCancel()
  {
    this.inputor.setValue(PayCardDetailInputor.fakePwdId, "");
  }

  @Override
  public final void onPasswordEncryptFinish(String paramString, int paramInt)
  {
    if ((paramInt != 6) || (TextUtils.isEmpty(paramString)))
    {
      this.inputor.setValue(PayCardDetailInputor.fakePwdId, "");
    }
    else
    {
        this.inputor.setValue(PayCardDetailInputor.fakePwdId, "******");

        PayCardDetailInputor.storePwd(this.inputor, String.valueOf(paramString));
        if (PayCardDetailInputor.getActionCallback(this.inputor) != null)
        {
            PayCardDetailInputor.getActionCallback(this.inputor).onAction(65291, this.inputor);
        }
    }
  }
}
