/*
 * Click handler that empties the real-name view's ID number field; the clicked view is ignored, so
 * it works for any clear button.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterView;

public final class RealNameIdClearListener
  implements View.OnClickListener
{
  final RealNameRegisterView realNameView;
  
  public RealNameIdClearListener(RealNameRegisterView realNameView)
  {
    this.realNameView = realNameView;
  }
  
  @Override
  public final void onClick(View view)
  {
    RealNameRegisterView.getIdNumberEdit(realNameView).setText("");
  }
}
