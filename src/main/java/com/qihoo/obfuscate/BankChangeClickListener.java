/*
 * Click callback that starts a limit query on the card detail view for the captured bank name and
 * card number, then switches the setting view to its "bank" tab.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.support.accountsetting.view.AccountSettingMainContentView;

public final class BankChangeClickListener implements ViewClickCallback {
  final String bankName;
  
  final String cardNumber;
  
  final AccountSettingMainContentView view;
  
  public BankChangeClickListener(AccountSettingMainContentView paramAccountSettingMainContentView, String paramString1, String paramString2) {
    this.view = paramAccountSettingMainContentView;
    this.bankName = paramString1;
    this.cardNumber = paramString2;
  }
  
  @Override
  public final void onViewClick(View paramView) {
    // The query starts before the tab opens, with both captured strings passed unchanged.
    AccountSettingMainContentView.getBindCardDetailView(this.view).queryCardLimit(this.bankName, this.cardNumber);
    AccountSettingMainContentView.openTab(this.view, "bank");
  }
}
