/*
 * Forwards the keyboard's Done action from a card-detail field to the callback that
 * PayCardDetailInputor.getActionCallback returns, passing code 65291 and the field. The event is
 * consumed only when it is forwarded.
 */
package com.qihoo.obfuscate;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

public final class CardDetailEditorListener implements TextView.OnEditorActionListener {
    final PayCardDetailInputor inputor;

    public CardDetailEditorListener(PayCardDetailInputor inputor) {
        this.inputor = inputor;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // A null event or an event with action 1 passes, and a callback must be set. Any other
        // action id, or a missing callback, returns false so the framework handles the key.
        if ((event == null || event.getAction() == 1) && PayCardDetailInputor.getActionCallback(inputor) != null) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    PayCardDetailInputor.getActionCallback(inputor).onAction(65291, view);
                    return true;
            }
        }
        return false;
    }
}
