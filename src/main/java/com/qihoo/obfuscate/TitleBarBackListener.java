/*
 * Reports a back click on the registration title bar as the "to_back_by_titlebar" event with empty
 * data; with no listener set, the click does nothing.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterTitleBar;

public final class TitleBarBackListener
  implements View.OnClickListener
{
  final RegisterTitleBar titleBar;
  
  public TitleBarBackListener(RegisterTitleBar titleBar)
  {
    this.titleBar = titleBar;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (RegisterTitleBar.getListener(titleBar) != null) {
      RegisterTitleBar.getListener(titleBar).onEvent("to_back_by_titlebar", "");
    }
  }
}
