/*
 * Fetches the container's scroll view when run, through PayFixContainer's static accessor, and
 * calls fullScroll on it with 33.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayFixContainer;

/**
 * 滚动到顶部.
 */
public final class FixContainerScrollTask implements Runnable {

    final PayFixContainer container;

    public FixContainerScrollTask(PayFixContainer payfixcontainer) {
        container = payfixcontainer;
    }

    @Override
    public final void run() {
        PayFixContainer.getScrollView(this.container).fullScroll(33);
    }
}
