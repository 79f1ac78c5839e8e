/*
 * Close-request callback that closes the setting view's header view; it holds the setting view
 * only to reach that header through a static accessor.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.accountsetting.view.AccountSettingMainContentView;

public final class AccountSettingRefreshCallback implements CenterCloseable {
  final AccountSettingMainContentView view;
  
  public AccountSettingRefreshCallback(AccountSettingMainContentView paramAccountSettingMainContentView) {
    this.view = paramAccountSettingMainContentView;
  }
  
  @Override
  public final void onCloseRequest() {
    AccountSettingMainContentView.getHeaderView(this.view).close();
  }
}
