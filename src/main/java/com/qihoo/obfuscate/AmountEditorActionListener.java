/*
 * Makes the Done key, or an action id of 0, on the amount field act as a click on the pay
 * container.
 */
package com.qihoo.obfuscate;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvotor.outsdk.pay.view.PayUnFixContainer;

/**
 * Done on the amount keyboard pays, as the pay button does (as PayEditorActionListener).
 */
public final class AmountEditorActionListener implements TextView.OnEditorActionListener {

    final PayUnFixContainer container;

    public AmountEditorActionListener(PayUnFixContainer container) {
        this.container = container;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int id, KeyEvent event) {
        // 0 is EditorInfo.IME_ACTION_UNSPECIFIED, which some keyboards send instead of Done.
        if (id == EditorInfo.IME_ACTION_DONE || id == 0) {
            container.onClick(textView);
            // True consumes the action, so the keyboard's default handling does not also run.
            return true;
        }
        return false;
    }
}
