/*
 * Connects the real-name form to its main layout. It reports whether a submit is in progress. On a
 * result it hides the keyboard, shows progress unless the submit is silent, then starts the submit
 * with the name and ID.
 */
package com.qihoo.obfuscate;

import android.view.inputmethod.InputMethodManager;

import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterMainLayout;

public final class RealNameLayoutCallback
  implements RealNameCallback
{
  final RealNameRegisterMainLayout mainLayout;
  
  public RealNameLayoutCallback(RealNameRegisterMainLayout mainLayout)
  {
    this.mainLayout = mainLayout;
  }
  
  @Override
  public final boolean isSubmitting()
  {
    return RealNameRegisterMainLayout.isSubmitting(mainLayout);
  }
  
  @Override
  public final void onAuthResult(String name, String idNumber, boolean silent)
  {
    RealNameRegisterMainLayout.setSilent(mainLayout, silent);
    // Any exception, such as no view holding focus, is ignored so the submit still starts; flag 2
    // leaves a keyboard that was forced open.
    try
    {
      ((InputMethodManager)RealNameRegisterMainLayout.getActivity(mainLayout).getSystemService("input_method")).hideSoftInputFromWindow(RealNameRegisterMainLayout.getActivity(mainLayout).getCurrentFocus().getWindowToken(), 2);
    }
    catch (Exception ignored) {}
    // Silent submits skip the progress indicator.
    if (!silent) {
      mainLayout.showProgress(StringResolver.getString(UiTextKey.real_name_reg_account_process), RealNameRegisterMainLayout.getContainer(mainLayout));
    }
    RealNameRegisterMainLayout.startSubmit(mainLayout, name, idNumber);
  }
}
