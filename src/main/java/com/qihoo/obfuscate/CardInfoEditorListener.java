/*
 * Passes Done or the enter key (IME_NULL) from a card-info field to PayCardInfoInputor's callback,
 * with code 65291 and the field.
 */
package com.qihoo.obfuscate;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PayCardInfoInputor;

public final class CardInfoEditorListener implements TextView.OnEditorActionListener {
    final PayCardInfoInputor inputor;

    public CardInfoEditorListener(PayCardInfoInputor inputor) {
        this.inputor = inputor;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Every other action id returns false and falls through to default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            if (actionId != EditorInfo.IME_NULL) {
                return false;
            }
        }
        // Both matching action ids are consumed even when the event is a non-matching key action
        // or no callback is set, so the callback fires at most once per key press.
        if ((event == null || event.getAction() == 1) && PayCardInfoInputor.getCallback(inputor) != null) {
            PayCardInfoInputor.getCallback(inputor).onAction(65291, view);
        }
        return true;
    }
}
