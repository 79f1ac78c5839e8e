/*
 * Sets the container's tip view to the denomination label, a space, and the amount divided by 100
 * with the 元 suffix.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayUnFixContainer;

/**
 * Shows the chosen denomination on the tip row (as FixAmountTipTask does).
 */
public final class ExchangeTipRunnable implements Runnable {

    final PayUnFixContainer container;
    final String amount;

    public ExchangeTipRunnable(PayUnFixContainer container, String amount) {
        this.container = container;
        this.amount = amount;
    }

    @Override
    public final void run() {
        // Integer division drops the remainder, so "1050" shows as 10元; a null or non-numeric
        // amount makes parseLong throw.
        PayUnFixContainer.getTipView(this.container).setText(StringResolver.getString(UiStringKey.denomination_tip)
                + " " + (Long.parseLong(this.amount) / 100L) + "元");
    }
}
