/*
 * Selects the tab whose index is stored as the clicked view's Integer tag. Each tab view must
 * carry that tag, since a null tag throws on unboxing.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterTabView;

public final class TabClickListener
  implements View.OnClickListener
{
  final RegisterTabView tabView;
  
  public TabClickListener(RegisterTabView tabView)
  {
    this.tabView = tabView;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.tabView.selectTab(((Integer)view.getTag()).intValue(), false);
  }
}
