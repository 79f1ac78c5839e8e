/*
 * Handles the result of a bank card verification request for the card input component. A nonzero
 * status shows the given message, and a null result shows a generic failure text. A successful
 * VerifyResult clears the card number field, stores resultData and notifies the action callback
 * with code 65298. Any other result shows errMsg, or the generic text when that is empty. Every
 * path ends by calling AppState.INSTANCE.onRequestFinished.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

public final class CardVerifyCallback
  implements ResultCallback
{
  final PayCardDetailInputor inputor;

  public CardVerifyCallback(PayCardDetailInputor payCardDetailInputor)
  {
    this.inputor = payCardDetailInputor;
  }

  @Override
  public final void onComplete(int paramInt, String paramString, Object paramObject)
  {
      VerifyResult localVerifyResult = (VerifyResult)paramObject;
       if (paramInt != 0)
       {
        ToastUtils.showToast(this.inputor.getContext(), paramString, 0);
       }
       else if (localVerifyResult == null)
       {
           Context localContext2 = this.inputor.getContext();
           String str1 = "银行卡验证失败，请稍候再试~";
           ToastUtils.showToast(localContext2, str1, 0);
       }
       else if (localVerifyResult.isOk())
       {
          String str2 = this.inputor.tag;
          String str3 = "isOk():" + localVerifyResult.errCode;
          DebugLog.log();
          this.inputor.setValue(PayCardDetailInputor.cardNumberId,"");
          PayCardDetailInputor.storeBankCardInfo(this.inputor, localVerifyResult.resultData);

          if (PayCardDetailInputor.getActionCallback(this.inputor) != null)
          {
              PayCardDetailInputor.getActionCallback(this.inputor).onAction(65298, this.inputor, true);
          }
       }
       else
       {
          int i = localVerifyResult.errCode;
          String str2 = this.inputor.tag;
          String str4 = "httpResp.getErrCode():" + i;
          DebugLog.log();
          // Error 4010201 also notifies the action callback with 65303; the toast below is still
          // shown.
          if (i == 4010201 && PayCardDetailInputor.getActionCallback(this.inputor) != null)
          {
              PayCardDetailInputor.getActionCallback(this.inputor).onAction(65303, this.inputor);
          }
          String str5 = localVerifyResult.errMsg;
          Context localContext1 = this.inputor.getContext();
          if (TextUtils.isEmpty(str5))
            str5 = "银行卡验证失败，请稍候再试~";

            ToastUtils.showToast(localContext1, str5, 0);
       }

    // Runs after every branch, including the early error ones, so the request is always marked
    // finished.
    AppState.INSTANCE.onRequestFinished();
  }
}
