/*
 * Same editor-action handling as the card-info listener, but for PayCreditCardInputor. Done or
 * IME_NULL sends code 65291 and the field to its callback when the event is null or has action 1.
 */
package com.qihoo.obfuscate;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PayCreditCardInputor;

public final class CreditCardEditorListener implements TextView.OnEditorActionListener {
    final PayCreditCardInputor inputor;

    public CreditCardEditorListener(PayCreditCardInputor inputor) {
        this.inputor = inputor;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other action ids return false.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            if (actionId != EditorInfo.IME_NULL) {
                return false;
            }
        }
        if ((event == null || event.getAction() == 1) && PayCreditCardInputor.getCallback(inputor) != null) {
            PayCreditCardInputor.getCallback(inputor).onAction(65291, view);
        }
        // Done and IME_NULL are consumed whether or not the callback ran.
        return true;
    }
}
