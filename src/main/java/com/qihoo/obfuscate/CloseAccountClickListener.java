/*
 * Click callback that finishes the setting activity. Before that, it counts a state event if the
 * bind-phone view is in the content layout and the session has no phone.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.support.accountsetting.view.AccountSettingMainContentView;

public final class CloseAccountClickListener implements ViewClickCallback {
  final AccountSettingMainContentView view;
  
  public CloseAccountClickListener(AccountSettingMainContentView paramAccountSettingMainContentView) {
    this.view = paramAccountSettingMainContentView;
  }
  
  @Override
  public final void onViewClick(View paramView) {
    // indexOfChild gives -1 when the view is not a child, so the count is skipped when the
    // bind-phone view was never added.
    if (AccountSettingMainContentView.getContentLayout(this.view).indexOfChild(AccountSettingMainContentView.getBindPhoneView(this.view)) != -1 && !UserSession.hasPhone())
      StatCollector.getInstance(AccountSettingMainContentView.getActivity(this.view)).countState("67", "1"); 
    AccountSettingMainContentView.getActivity(this.view).finish();
  }
}
