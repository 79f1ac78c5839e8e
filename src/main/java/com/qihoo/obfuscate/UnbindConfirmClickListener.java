/*
 * Click listener that confirms an unbind. It records a statistics event, then calls unbindCard on
 * the card detail view with the captured card number, bank code, phone and token. It also passes a
 * ShowBankTabRunnable, which later reads this listener's view field to reopen the "bank" tab.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.stat.QHStatDo;
import com.garvotor.outsdk.support.accountsetting.view.AccountSettingMainContentView;

public final class UnbindConfirmClickListener implements View.OnClickListener {
  final AccountSettingMainContentView view;
  
  final String cardNumber;
  
  final String bankCode;
  
  final String phone;
  
  final String token;
  
  public UnbindConfirmClickListener(AccountSettingMainContentView paramAccountSettingMainContentView, String paramString1, String paramString2, String paramString3, String paramString4) {
    this.view = paramAccountSettingMainContentView;
    this.cardNumber = paramString1;
    this.bankCode = paramString2;
    this.phone = paramString3;
    this.token = paramString4;
  }
  
  @Override
  public final void onClick(View paramView) {
    QHStatDo.event("360PaySdk_Offline_account_manage_unbind_confirm_btn_click", null);
    AccountSettingMainContentView.getBindCardDetailView(this.view).unbindCard(this.cardNumber, this.bankCode, this.phone, this.token, new ShowBankTabRunnable(this));
  }
}
