/*
 * Dialog callback that also sends the SMS registration screen to name-based registration when its
 * action fires.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

public final class SmsDismissCallback
  implements DialogCallback
{
  final RegisterSMS registerSms;
  
  public SmsDismissCallback(RegisterSMS registerSms)
  {
    this.registerSms = registerSms;
  }
  
  @Override
  public final void onAction()
  {
    RegisterSMS.goToNameRegister(registerSms);
  }
}
