/*
 * Validates a cardholder name in three ordered steps: non-empty, all Chinese per
 * RegisterUtils.isAllChinese, then 2 to 15 characters. Only a name passing all three returns null.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

public final class CardholderNameValidator implements FieldValidator {
    final PayCardDetailInputor inputor;

    public CardholderNameValidator(PayCardDetailInputor inputor) {
        this.inputor = inputor;
    }

    @Override
    public final String validate(String name) {
        if (TextUtils.isEmpty(name)) {
            return "\u6301\u5361\u4eba\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a";
        }
        if (!RegisterUtils.isAllChinese(name)) {
            return "\u6301\u5361\u4eba\u59d3\u540d\u53ea\u80fd\u4e3a\u5168\u4e2d\u6587";
        }
        // The length check runs after the character check, so a name that is both too long and not
        // Chinese reports the character error. A one-character name reports the length error.
        if (name.length() < 2 || name.length() > 15) {
            return "\u6301\u5361\u4eba\u59d3\u540d\u53ea\u652f\u63012~15\u4e2a\u6c49\u5b57";
        }
        return null;
    }
}
