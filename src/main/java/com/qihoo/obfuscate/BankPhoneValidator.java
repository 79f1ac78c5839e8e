/*
 * Validates a phone number for the card-detail form. Empty input gets one message, and input whose
 * trimmed form fails PayCardDetailInputor.PHONE_PATTERN gets another. Anything else returns null.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

public final class BankPhoneValidator implements FieldValidator {
    final PayCardDetailInputor inputor;

    public BankPhoneValidator(PayCardDetailInputor inputor) {
        this.inputor = inputor;
    }

    @Override
    public final String validate(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "\u94f6\u884c\u9884\u7559\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a";
        }
        // Only the trimmed text is matched, so surrounding spaces pass. A blank string is not
        // empty, so it reaches this check and fails here with the pattern message.
        if (!PayCardDetailInputor.PHONE_PATTERN.matcher(phone.trim()).matches()) {
            return "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7";
        }
        return null;
    }
}
