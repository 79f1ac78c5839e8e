/*
 * Menu callback that passes the selected item's string to the setting view's openTab, so the
 * chosen entry works as a tab key, the same kind of key other listeners pass as the literal
 * "bank".
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.accountsetting.view.AccountSettingMainContentView;

public final class AccountSettingInputListener implements MenuItemCallback {
  final AccountSettingMainContentView view;
  
  public AccountSettingInputListener(AccountSettingMainContentView paramAccountSettingMainContentView) {
    this.view = paramAccountSettingMainContentView;
  }
  
  @Override
  public final void onMenuItemSelected(String paramString) {
    AccountSettingMainContentView.openTab(this.view, paramString);
  }
}
