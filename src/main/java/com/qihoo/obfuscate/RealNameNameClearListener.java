/*
 * Click handler that empties the real-name view's name field; the clicked view is ignored, so it
 * works for any clear button.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterView;

public final class RealNameNameClearListener
  implements View.OnClickListener
{
  final RealNameRegisterView realNameView;
  
  public RealNameNameClearListener(RealNameRegisterView realNameView)
  {
    this.realNameView = realNameView;
  }
  
  @Override
  public final void onClick(View view)
  {
    RealNameRegisterView.getNameEdit(realNameView).setText("");
  }
}
