/*
 * Click callback for the unbind button. It records a statistics event, then asks the setting view
 * to show its unbind dialog for the captured card number and bank code, with the phone and token
 * read from the card info at click time.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.stat.QHStatDo;
import com.garvotor.outsdk.support.accountsetting.view.AccountSettingMainContentView;

public final class UnbindBankClickListener implements ViewClickCallback {
  final String bankCode;
  
  final String cardNumber;
  
  final BankCardInfo bindInfo;
  
  final AccountSettingMainContentView view;
  
  public UnbindBankClickListener(AccountSettingMainContentView paramAccountSettingMainContentView, String paramString1, String paramString2, BankCardInfo paramBankCardInfo) {
    this.view = paramAccountSettingMainContentView;
    // The constructor takes the card number first and the bank code second, the reverse of
    // BankChangeClickListener, which takes the bank name and then the card number.
    this.cardNumber = paramString1;
    this.bankCode = paramString2;
    this.bindInfo = paramBankCardInfo;
  }
  
  @Override
  public final void onViewClick(View paramView) {
    QHStatDo.event("360PaySdk_Offline_account_manage_unbind_btn_click", null);
    AccountSettingMainContentView.showUnbindDialog(this.view, this.cardNumber, this.bankCode, this.bindInfo.getPhone(), this.bindInfo.getToken());
  }
}
