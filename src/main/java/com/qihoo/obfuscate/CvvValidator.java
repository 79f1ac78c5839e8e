/*
 * Validates a CVV string. Empty input gets a fixed message; otherwise the result of
 * PayCardDetailInputor.validateCvv is returned as is.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

public final class CvvValidator implements FieldValidator {
    final PayCardDetailInputor inputor;

    public CvvValidator(PayCardDetailInputor inputor) {
        this.inputor = inputor;
    }

    @Override
    public final String validate(String cvv) {
        return TextUtils.isEmpty(cvv) ? "\u6821\u9a8c\u7801\u4e0d\u80fd\u4e3a\u7a7a" : PayCardDetailInputor.validateCvv(cvv);
    }
}
