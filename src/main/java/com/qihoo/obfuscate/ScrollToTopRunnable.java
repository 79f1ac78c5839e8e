/*
 * Runnable that calls fullScroll on the container's grid scroll view, so the scroll can be posted
 * to run later instead of immediately.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayUnFixContainer;

public final class ScrollToTopRunnable implements Runnable {
  final PayUnFixContainer container;
  
  public ScrollToTopRunnable(PayUnFixContainer paramPayUnFixContainer) {
    this.container = paramPayUnFixContainer;
  }
  
  @Override
  public final void run() {
    PayUnFixContainer.getGridScrollView(this.container).fullScroll(33);
  }
}
