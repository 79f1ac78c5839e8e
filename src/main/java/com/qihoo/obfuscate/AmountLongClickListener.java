package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayFloatUnfixAmount;
import com.garvotor.outsdk.pay.view.PayUnFixContainer;

/**
 * A long press on an amount field does nothing (no paste menu).
 */
public final class AmountLongClickListener implements View.OnLongClickListener {

    public AmountLongClickListener(PayUnFixContainer container) {
    }

    public AmountLongClickListener(PayFloatUnfixAmount amount) {
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true consumes the long press, so no selection or paste menu opens. Both
        // constructors ignore their argument.
        return true;
    }
}
