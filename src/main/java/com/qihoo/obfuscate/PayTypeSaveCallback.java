/*
 * Receives the pay-configuration reply requested by PayTypeManager.updatePayTypes, filters it and
 * caches it in preferences together with two availability flags. It then clears
 * PayTypeManager.request so that another update can start.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

final class PayTypeSaveCallback extends JsonResponseHandler {
    final Context context;

    /**
     * Instantiates a new Pay type save callback.
     *
     * @param ctx the ctx
     */
    PayTypeSaveCallback(final Context ctx) {
        context = ctx;
    }

    @Override
    public final void onResponse(final int requestCode, final String s, final JSONObject json) {
        // Only requestCode 0 with a JSON body is processed; any other response leaves the cache
        // untouched.
        if (requestCode == 0 && json != null) {

            String str = json.toString();
            Context result = context;
            // An unchanged last_modified or an empty record list makes parsePayTypes return an
            // empty list. buildPayTypesJson then returns null, so the stored string is kept.
            str = PayTypeManager.buildPayTypesJson(PayTypeManager.parsePayTypes(context, str));

            DebugLog.log();

            if (!TextUtils.isEmpty(str)) {
                PrefsUtil.setPref(result, "com.garvotor.sdk.pay.types_v105", str);
                // The flags come from a substring search over the whole serialized JSON, so the
                // code text found anywhere in it sets the flag, not only as a bank_code value.
                if (str.indexOf("zfb") != -1) {
                    PrefsUtil.setAlipayState(result, true);
                } else {
                    PrefsUtil.setAlipayState(result, false);
                }

                if (str.indexOf("BANK_QUICKPAY") != -1) {
                    PrefsUtil.setBankCardState(result, true);
                } else {
                    PrefsUtil.setBankCardState(result, false);
                }
            }
        }

        // Also reached when the request failed, so a failed download does not block later
        // updatePayTypes calls.
        PayTypeManager.request = null;
    }

}
