package com.qihoo.obfuscate;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

/** Keys of an ID card number field: digits and the check letter X. */
public final class CardIdKeyListener extends NumberKeyListener {

    /**
     * Both cases of X are accepted, and the letter is kept as typed.
     */
    private static final char[] ACCEPTED = "0123456789xX".toCharArray();

    final PayCardDetailInputor inputor;

    public CardIdKeyListener(PayCardDetailInputor inputor) {
        this.inputor = inputor;
    }

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public int getInputType() {
        // A text keyboard is used because a number keyboard has no X key.
        return InputType.TYPE_CLASS_TEXT;
    }
}
