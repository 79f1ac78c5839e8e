/*
 * Click handler that empties the SMS registration password field; the clicked view is ignored.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

public final class SmsClearClickListener
  implements View.OnClickListener
{
  final RegisterSMS registerSms;
  
  public SmsClearClickListener(RegisterSMS registerSms)
  {
    this.registerSms = registerSms;
  }
  
  @Override
  public final void onClick(View view)
  {
    RegisterSMS.getPasswordEdit(registerSms).setText("");
  }
}
