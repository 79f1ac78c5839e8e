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
    if (PayCardDetailInputor.canShowKeyboard(this.inputor))
        PayCardDetailInputor.showKeyboard(this.inputor);
  }
}
