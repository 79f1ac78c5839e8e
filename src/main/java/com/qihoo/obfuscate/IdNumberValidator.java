/*
 * Validates an ID number. Null, empty or whitespace-only input gets the empty message. Otherwise
 * the number is checked by IdNumberUtils.isValidIdNumber after removing spaces.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

public final class IdNumberValidator implements FieldValidator {
    final PayCardDetailInputor inputor;

    public IdNumberValidator(PayCardDetailInputor inputor) {
        this.inputor = inputor;
    }

    @Override
    public final String validate(String id) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(id.trim())) {
            return "\u8eab\u4efd\u8bc1\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a";
        }
        // Only space characters are removed, so grouped input such as digits separated by single
        // spaces is checked as one run. Tabs or other whitespace inside remain.
        if (IdNumberUtils.isValidIdNumber(id.replaceAll(" ", ""))) {
            return null;
        }
        return "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7\u7801";
    }
}
