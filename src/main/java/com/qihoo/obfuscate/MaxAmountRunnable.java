package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayUnFixContainer;

/**
 * The typed amount is above the pay type's maximum: a tip on the amount field says the maximum.
 */
public final class MaxAmountRunnable implements Runnable {

    final PayUnFixContainer container;

    public MaxAmountRunnable(PayUnFixContainer container) {
        this.container = container;
    }

    @Override
    public final void run() {
        // maxMoney is in hundredths of the shown unit. Integer division truncates, so 12345 shows
        // as 123.
        this.container.showAnchoredTip(StringResolver.getString(UiStringKey.max_amount) + (this.container.payType.maxMoney / 100)
                + "元", PayUnFixContainer.getAmountInput(this.container));
    }
}
