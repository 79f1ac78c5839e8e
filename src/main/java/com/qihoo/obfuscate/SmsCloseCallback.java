/*
 * Dialog callback that sends the SMS registration screen to name-based registration when the
 * dialog's action fires.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

public final class SmsCloseCallback
  implements DialogCallback
{
  final RegisterSMS registerSms;
  
  public SmsCloseCallback(RegisterSMS registerSms)
  {
    this.registerSms = registerSms;
  }
  
  @Override
  public final void onAction()
  {
    RegisterSMS.goToNameRegister(registerSms);
  }
}
