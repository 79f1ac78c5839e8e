/*
 * Validates a card expiry string. Empty input gets a fixed message; otherwise the result of
 * PayCardDetailInputor.validateExpiry is returned unchanged.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

public final class CardExpiryValidator implements FieldValidator {
    final PayCardDetailInputor inputor;

    public CardExpiryValidator(PayCardDetailInputor inputor) {
        this.inputor = inputor;
    }

    @Override
    public final String validate(String expiry) {
        return TextUtils.isEmpty(expiry) ? "\u4fe1\u7528\u5361\u6709\u6548\u65e5\u671f\u4e0d\u80fd\u4e3a\u7a7a" : PayCardDetailInputor.validateExpiry(expiry);
    }
}
