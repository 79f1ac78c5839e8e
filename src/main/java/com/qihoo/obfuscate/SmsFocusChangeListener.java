/*
 * When the SMS registration screen gains focus, sets the window to the visible soft-input state
 * (4) and asks implicitly (flag 1) for the keyboard on the password field; losing focus does
 * nothing.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

public final class SmsFocusChangeListener
  implements View.OnFocusChangeListener
{
  final RegisterSMS registerSms;
  
  public SmsFocusChangeListener(RegisterSMS registerSms)
  {
    this.registerSms = registerSms;
  }
  
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
    {
      RegisterSMS.getActivity(registerSms).getWindow().setSoftInputMode(4);
      InputMethodManager inputManager = (InputMethodManager)RegisterSMS.getActivity(registerSms).getSystemService("input_method");
      if (inputManager != null) {
        inputManager.showSoftInput(RegisterSMS.getPasswordEdit(registerSms), 1);
      }
    }
  }
}
