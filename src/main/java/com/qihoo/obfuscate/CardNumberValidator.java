/*
 * Returns null for a valid card number, or a Chinese error message. One message covers empty or
 * whitespace-only input; another covers numbers that isValidCardNumber rejects after spaces are
 * removed, so "6222 0000" is checked as "62220000".
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

public final class CardNumberValidator
  implements FieldValidator
{
  final PayCardDetailInputor inputor;

  public CardNumberValidator(PayCardDetailInputor payCardDetailInputor)
  {
    this.inputor = payCardDetailInputor;
  }

  @Override
  public final String validate(String paramString)
  {
      String str = null;
    if ((TextUtils.isEmpty(paramString)) || (TextUtils.isEmpty(paramString.trim())))
      str = "银行卡号不能为空";
    else if (!PayCardDetailInputor.isValidCardNumber(paramString.replaceAll(" ", "")))
      str = "请输入正确的银行卡号";

    return str;
  }
}
