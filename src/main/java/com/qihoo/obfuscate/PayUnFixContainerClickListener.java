/*
 * Click listener that ignores the clicked view and asks its container, through the static
 * showSelector accessor, to show its selector.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayUnFixContainer;

public final class PayUnFixContainerClickListener implements View.OnClickListener {
  final PayUnFixContainer container;
  
  public PayUnFixContainerClickListener(PayUnFixContainer paramPayUnFixContainer) {
    this.container = paramPayUnFixContainer;
  }
  
  @Override
  public final void onClick(View paramView) {
    PayUnFixContainer.showSelector(this.container);
  }
}
