/*
 * Forwards a click on the submit control to the real-name view's submit handling; the clicked view
 * is not read.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterView;

public final class RealNameSubmitClickListener
  implements View.OnClickListener
{
  final RealNameRegisterView realNameView;
  
  public RealNameSubmitClickListener(RealNameRegisterView realNameView)
  {
    this.realNameView = realNameView;
  }
  
  @Override
  public final void onClick(View view)
  {
    RealNameRegisterView.onSubmitClick(realNameView);
  }
}
