/*
 * On click, opens the safe keyboard for the card input component, but only when isQuickPay reports
 * true for it; otherwise the click is ignored.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

public final class CardClickListener
  implements View.OnClickListener
{
  final PayCardDetailInputor inputor;

  public CardClickListener(PayCardDetailInputor payCardDetailInputor)
  {
    this.inputor = payCardDetailInputor;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (PayCardDetailInputor.isQuickPay(this.inputor))
        PayCardDetailInputor.showSafeKeyboard(this.inputor);
  }
}
