/*
 * Holds one tab's title, a view controller, its owning tab view and two labels that start empty.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterTabView;

public final class TabItem
{
  public String[] labels = { "", "" };
  public String title;
  public ViewController controller;
  final RegisterTabView tabView;
  
  public TabItem(RegisterTabView tabView)
  {
    this.tabView = tabView;
  }
}
