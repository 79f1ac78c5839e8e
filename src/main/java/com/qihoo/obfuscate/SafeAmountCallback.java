/*
 * Reports the result of a safe-amount change with a toast. Only when the status is 0 and the
 * result code is 0 does it save the view's stored limit, in hundredths, to preferences. It clears
 * the view's query task in every case.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.accountsetting.view.BindCardDetailView;

public final class SafeAmountCallback implements ResultCallback {
  final BindCardDetailView view;
  
  public SafeAmountCallback(BindCardDetailView paramBindCardDetailView) {
    this.view = paramBindCardDetailView;
  }
  
  @Override
  public final void onComplete(int paramInt, String paramString, Object paramObject) {
    SafeAmountResult safeAmountResult = (SafeAmountResult)paramObject;
    // A non-zero status shows the message supplied with the reply; a null result or a non-zero
    // code shows a fixed failure text.
    if (paramInt != 0) {
      ToastUtils.showToast(BindCardDetailView.getContext2(this.view), paramString, 0);
    } else if (safeAmountResult != null && safeAmountResult.resultCode == 0) {
      paramString = "您的安全额度更改成功~";
      ToastUtils.showToast(BindCardDetailView.getContext2(this.view), paramString, 0);
      PayPrefs.setResetVerifyLimit(BindCardDetailView.getContext2(this.view), BindCardDetailView.getLastAmount(this.view) * 100L);
    } else {
      paramString = "安全额度设置失败~";
      ToastUtils.showToast(BindCardDetailView.getContext2(this.view), paramString, 0);
    } 
    BindCardDetailView.clearQueryTask(this.view);
  }
}
