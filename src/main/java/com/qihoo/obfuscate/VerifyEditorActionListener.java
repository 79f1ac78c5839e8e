/*
 * Confirms an SMS payment from the keyboard: the Done action, with a complete code and a listener
 * on the box, sends 65291 and the text view to that listener and consumes the event.
 */
package com.qihoo.obfuscate;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/** Done on a complete SMS code confirms the payment (65291 to the listener). */
public final class VerifyEditorActionListener implements TextView.OnEditorActionListener {

    final PaySMSVerifyBox box;

    public VerifyEditorActionListener(PaySMSVerifyBox box) {
        this.box = box;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // In every other case it returns false, so the text view's default editor handling still
        // runs.
        if (actionId == EditorInfo.IME_ACTION_DONE && box.isVerifyComplete()
                && PaySMSVerifyBox.getVerifyListener(box) != null) {
            PaySMSVerifyBox.getVerifyListener(box).onAction(65291, view);
            return true;
        }
        return false;
    }
}
