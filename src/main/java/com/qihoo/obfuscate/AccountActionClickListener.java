/*
 * Click callback that writes a debug log entry and then shows the setting view's menu view,
 * handing it the clicked view.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.support.accountsetting.view.AccountSettingMainContentView;

public final class AccountActionClickListener implements ViewClickCallback {
  /**
   * Setting view whose menu is shown; it is fixed at construction and read through a static
   * accessor.
   */
  final AccountSettingMainContentView view;
  
  public AccountActionClickListener(AccountSettingMainContentView paramAccountSettingMainContentView) {
    this.view = paramAccountSettingMainContentView;
  }
  
  @Override
  public final void onViewClick(View paramView) {
    DebugLog.log();
    AccountSettingMainContentView.getMenuView(this.view).show(paramView);
  }
}
