/*
 * Strips leading zeros from an amount field as it is typed, then reports the amount to whichever
 * owner built the watcher. For the pay container, that means updating the header's exchange tips.
 * For the floating amount, it means sending event 65287 with the editor to its listener.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garvotor.outsdk.pay.component.PayFloatUnfixAmount;
import com.garvotor.outsdk.pay.view.PayUnFixContainer;

/**
 * A typed amount loses its leading zeros; the pay screen's header then shows what it buys, the
 * floating amount tells its listener (event 65287 with the field).
 */
public final class AmountTextWatcher implements TextWatcher {

    /**
     * Exactly one of these two is set, depending on the constructor used.
     */
    private PayUnFixContainer container;
    private PayFloatUnfixAmount floatAmount;

    public AmountTextWatcher(PayUnFixContainer container) {
        this.container = container;
    }

    public AmountTextWatcher(PayFloatUnfixAmount floatAmount) {
        this.floatAmount = floatAmount;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        String trimmed = container != null ? PayUnFixContainer.stripLeadingZeros(text)
                : PayFloatUnfixAmount.trimLeadingZeros(text);
        if (!trimmed.equals(text)) {
            // The replace fires afterTextChanged again with the stripped text. Returning here
            // leaves the update to that second pass. Example: "007" becomes "7", and the re-entry
            // sees no change and goes on.
            s.replace(0, s.length(), trimmed);
            return;
        }
        if (container != null) {
            if (container.payType != null && PayUnFixContainer.getHeader(container) != null) {
                // The typed text is multiplied by 100: "12" gives 1200, and empty gives 0.
                PayUnFixContainer.getHeader(container).setExchangeTips(container.payType,
                        TextUtils.isEmpty(text) ? 0L : Long.parseLong(text) * 100L, container.getProductName(), container.getRate());
            }
        } else if (PayFloatUnfixAmount.getListener(floatAmount) != null) {
            PayFloatUnfixAmount.getListener(floatAmount).onAction(65287, PayFloatUnfixAmount.getEditor(floatAmount));
        }
    }
}
