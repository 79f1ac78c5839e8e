/*
 * Writes the denomination tip into the container's tip view. The text is the resolved tip, a
 * space, and the fen amount turned into whole yuan by integer division, so "1050" gives "10元". A
 * non-numeric amount throws NumberFormatException.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayFixContainer;

/**
 * 设置Tip
 */
public final class FixAmountTipTask implements Runnable {

    final PayFixContainer container;
    final String amount;

    public FixAmountTipTask(PayFixContainer payfixcontainer, String amount) {
        this.container = payfixcontainer;
        this.amount = amount;
    }

    @Override
    public final void run() {
        String tipString = StringResolver.resolve(UiStringKey.denomination_tip) +
                " " + (Integer.valueOf(this.amount).intValue() / 100) + "元";
        PayFixContainer.getTipView(this.container).setText(tipString);
    }
}
