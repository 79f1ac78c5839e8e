/*
 * Handles focus on a card input field. Gaining focus shows the safe keyboard in quick-pay mode;
 * losing it moves focus to the view with nextViewId, if that view is found inside the inputor.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

public final class CardFocusListener
  implements View.OnFocusChangeListener
{
  final PayCardDetailInputor inputor;
  /**
   * Id looked up within the inputor's view tree when focus leaves this field.
   */
  final int     nextViewId;

  public CardFocusListener(PayCardDetailInputor payCardDetailInputor, int paramInt)
  {
    this.inputor = payCardDetailInputor;
    this.nextViewId = paramInt;
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      if (PayCardDetailInputor.isQuickPay(this.inputor))
        PayCardDetailInputor.showSafeKeyboard(this.inputor);
    }
    else
    {
      View localView = this.inputor.findViewById(this.nextViewId);
      if (localView != null)
        localView.requestFocus(130);
    }
  }
}
