/*
 * Checks only that a password is present. Null or empty input gets a message, and any non-empty
 * value returns null.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

public final class WithdrawPasswordValidator implements FieldValidator {
    final PayCardDetailInputor inputor;

    public WithdrawPasswordValidator(PayCardDetailInputor inputor) {
        this.inputor = inputor;
    }

    @Override
    public final String validate(String password) {
        if (TextUtils.isEmpty(password)) {
            return "\u53d6\u6b3e\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a";
        }
        return null;
    }
}
