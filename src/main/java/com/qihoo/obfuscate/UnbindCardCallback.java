/*
 * Handles the reply to an unbind request. On failure it records an event, shows a toast and resets
 * AppState. On success it records an event, shows a toast and starts an order query whose
 * UnbindQueryCallback resets AppState and runs the stored success Runnable. In every case it then
 * clears the view's unbind task.
 */
package com.qihoo.obfuscate;

import com.qihoo.stat.QHStatDo;
import com.garvotor.outsdk.support.accountsetting.view.BindCardDetailView;

public final class UnbindCardCallback implements ResultCallback {
  final String bankCode;
  
  final String cardNumber;
  
  final Runnable onSuccess;
  
  final BindCardDetailView view;
  
  public UnbindCardCallback(BindCardDetailView paramBindCardDetailView, String paramString1, String paramString2, Runnable paramRunnable) {
    this.view = paramBindCardDetailView;
    this.cardNumber = paramString1;
    this.bankCode = paramString2;
    this.onSuccess = paramRunnable;
  }
  
  @Override
  public final void onComplete(int paramInt, String paramString, Object paramObject) {
    UnbindResult unbindResult = (UnbindResult)paramObject;
    if (paramInt != 0) {
      // A status failure sends the reply's message both to the event parameters and to the toast.
      QHStatDo.event("360PaySdk_Offline_account_manage_unbind_fail", PayStartTracker.buildReasonParams(paramString));
      ToastUtils.showToast(BindCardDetailView.getContext2(this.view), paramString, 0);
      AppState.INSTANCE.reset();
    } else if (unbindResult != null && unbindResult.resultCode == 0) {
      QHStatDo.event("360PaySdk_Offline_account_manage_unbind_success", null);
      paramString = "您的银行卡解绑成功";
      ToastUtils.showToast(BindCardDetailView.getContext2(this.view), paramString, 0);
      // AppState is not reset on this path; the reset is left to UnbindQueryCallback when the
      // order query answers.
      PayStateManager.queryOrder(BindCardDetailView.getContext2(this.view), this.cardNumber, this.bankCode, "user_query", new UnbindQueryCallback(this));
    } else {
      QHStatDo.event("360PaySdk_Offline_account_manage_unbind_fail", null);
      ToastUtils.showToast(BindCardDetailView.getContext2(this.view), "解绑失败，请稍后再试~", 0);
      AppState.INSTANCE.reset();
    } 
    BindCardDetailView.clearUnbindTask(this.view);
  }
}
