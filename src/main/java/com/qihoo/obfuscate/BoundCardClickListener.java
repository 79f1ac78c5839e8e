/*
 * Click listener for a bound card entry. When the bank content view has a listener, it records a
 * statistics event and forwards action code 65302 with the clicked view and the captured card
 * info. Without a listener the click does nothing, not even the event.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.stat.QHStatDo;
import com.garvotor.outsdk.support.accountsetting.view.BindBankContentView;

public final class BoundCardClickListener implements View.OnClickListener {
  final BankCardInfo bindInfo;
  
  final BindBankContentView view;
  
  public BoundCardClickListener(BindBankContentView paramBindBankContentView, BankCardInfo paramBankCardInfo) {
    this.view = paramBindBankContentView;
    this.bindInfo = paramBankCardInfo;
  }
  
  @Override
  public final void onClick(View paramView) {
    if (BindBankContentView.getListener(this.view) != null) {
      QHStatDo.event("360PaySdk_Offline_account_manage_binded_card_click", null);
      BindBankContentView.getListener(this.view).onAction(65302, paramView, this.bindInfo);
    } 
  }
}
