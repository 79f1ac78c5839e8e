/*
 * Click listener that only records the unbind-cancel statistics event and changes no view state.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.stat.QHStatDo;
import com.garvotor.outsdk.support.accountsetting.view.AccountSettingMainContentView;

public final class UnbindCancelClickListener implements View.OnClickListener {
  final AccountSettingMainContentView view;
  
  public UnbindCancelClickListener(AccountSettingMainContentView paramAccountSettingMainContentView) {
    this.view = paramAccountSettingMainContentView;
  }
  
  @Override
  public final void onClick(View paramView) {
    QHStatDo.event("360PaySdk_Offline_account_manage_unbind_cancel_btn_click", null);
  }
}
