/*
 * Checks the password length for message 101. Over 20 shows the first error tip, under 6 the
 * second, and 6 to 20 shows nothing; other codes are ignored.
 */
package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

public final class SmsMessageHandler
  extends Handler
{
  private RegisterSMS registerSms;
  
  public SmsMessageHandler(RegisterSMS registerSms)
  {
    this.registerSms = registerSms;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    if (message.what == 101)
    {
      // String.valueOf turns a null obj into "null", length 4, which takes the too-short branch.
      int length = String.valueOf(message.obj).length();
      if (length > 20) {
        RegisterSMS.showErrorTip(registerSms, RegisterSMS.getErrorTips()[0]);
      } else if (length < 6) {
        RegisterSMS.showErrorTip(registerSms, RegisterSMS.getErrorTips()[1]);
      }
    }
  }
}
