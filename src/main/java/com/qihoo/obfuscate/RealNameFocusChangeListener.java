/*
 * When the real-name view gains focus, sets the window to show the soft keyboard and requests it
 * for the name field; losing focus does nothing.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterView;

public final class RealNameFocusChangeListener
  implements View.OnFocusChangeListener
{
  final RealNameRegisterView realNameView;
  
  public RealNameFocusChangeListener(RealNameRegisterView realNameView)
  {
    this.realNameView = realNameView;
  }
  
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
    {
      // Mode 4 is the visible soft-input state.
      RealNameRegisterView.getActivity(realNameView).getWindow().setSoftInputMode(4);
      InputMethodManager inputManager = (InputMethodManager)RealNameRegisterView.getActivity(realNameView).getSystemService("input_method");
      if (inputManager != null) {
        // Flag 1 asks for an implicit show, and the target is always the name field, whichever
        // view gained focus.
        inputManager.showSoftInput(RealNameRegisterView.getNameEdit(realNameView), 1);
      }
    }
  }
}
