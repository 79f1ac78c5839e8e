/*
 * Runnable that UnbindConfirmClickListener passes to unbindCard; when run, it opens the "bank" tab
 * on that listener's setting view.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.accountsetting.view.AccountSettingMainContentView;

final class ShowBankTabRunnable implements Runnable {
  final UnbindConfirmClickListener owner;
  
  ShowBankTabRunnable(UnbindConfirmClickListener paramUnbindConfirmClickListener) {
    this.owner = paramUnbindConfirmClickListener;
  }
  
  @Override
  public final void run() {
    AccountSettingMainContentView.openTab(this.owner.view, "bank");
  }
}
