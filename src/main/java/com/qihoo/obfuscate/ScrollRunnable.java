package com.qihoo.obfuscate;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

/** Moves to a card form field: it takes focus (which scrolls it into view) and gets the IME. */
public final class ScrollRunnable implements Runnable {

    final PayCardDetailInputor inputor;
    final EditText field;

    public ScrollRunnable(PayCardDetailInputor inputor, EditText field) {
        this.inputor = inputor;
        this.field = field;
    }

    @Override
    public void run() {
        // Focus comes first, because showSoftInput only shows the keyboard for a view that has
        // focus.
        field.requestFocus();
        ((InputMethodManager) inputor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(field, 0);
    }
}
