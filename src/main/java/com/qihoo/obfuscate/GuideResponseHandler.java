/*
 * Handles a network reply for one pay type: it stores the raw reply, reads it back as JSON and,
 * when its guide field is non-empty, saves a copy of the pay type built with that guide through
 * PayExplainSaver. When getContent yields null or guide is empty, nothing is saved.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public final class GuideResponseHandler extends LegacyResponseHandler {

    final PayType payType;

    /**
     * Instantiates a new Guide response handler.
     *
     * @param type the type
     */
    public GuideResponseHandler(final PayType type) {
        payType = type;
    }

    @Override
    public final void onResult(final String content, final Context context) {
        setNetworkResult(content);
        final JSONObject root = getContent();
        if (root != null) {
            final String guide = root.optString("guide");
            if (!TextUtils.isEmpty(guide)) {
                PayExplainSaver.savePayExplain(context, new PayType(payType.bankCode, payType.payTypeName, guide));
            }
        }
    }
}
