/*
 * Forwards a click to the SMS registration screen's submit; the clicked view is not read.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

public final class SmsRequestClickListener
  implements View.OnClickListener
{
  final RegisterSMS registerSms;
  
  public SmsRequestClickListener(RegisterSMS registerSms)
  {
    this.registerSms = registerSms;
  }
  
  @Override
  public final void onClick(View view)
  {
    RegisterSMS.submitRegister(registerSms);
  }
}
