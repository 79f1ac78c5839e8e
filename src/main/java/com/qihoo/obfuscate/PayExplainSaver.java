/*
 * Saves a pay type's payTypeTag text as a preference keyed by the prefix plus its bankCode, with
 * runs of carriage returns removed, so "a\r\nb" is stored as "a\nb". Nothing is written when
 * payTypeTag is empty.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

public final class PayExplainSaver {

    public static void savePayExplain(final Context context, final PayType payType) {
        final String key = "com.garvotor.sdk.pay.explain.".concat(payType.bankCode);
        final String value = payType.payTypeTag;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            PrefsUtil.setPref(context, key, value.replaceAll("\\r+", ""));
        }
    }
}
