/*
 * Helpers for the payment screens. They turn a result code into a JSON result string, open the
 * customer-service screen from a copy of the caller's intent, and check whether an intent carries
 * a positive amount.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Pay result view utils.
 */
public final class PayViewUtils {

    /**
     * @return the json pay result for the given error code
     */
    public static String getPayResultMessage(final int errno) {
        // Codes -2, -1, 0 and 1 map to proceeding, cancelled, succeeded and failed. Any other
        // code, e.g. 5, keeps the unknown-error text. The code itself is passed through unchanged.
        int code = errno;
        String message = StringResolver.resolve(UiStringKey.unknown_error);
        if (code == -2) {
            message = StringResolver.resolve(UiStringKey.pay_proceeding);
        } else if (code == -1) {
            message = StringResolver.resolve(UiStringKey.pay_cancel);
        } else if (code == 0) {
            message = StringResolver.resolve(UiStringKey.pay_succeed);
        } else if (code == 1) {
            message = StringResolver.resolve(UiStringKey.pay_fail);
        }

        return JsonUtils.toJsonResult(code, message, (Object) null).toString();
    }

    /**
     * Start customer service.
     *
     * @param activity   the activity
     * @param dataIntent the data intent
     * @param payTab     the pay tab
     */
    public static void startCustomerService(final Activity activity, final Intent dataIntent,
                                            final String payTab) {
        String payTabString;
        int tab = 0;
        try {
            payTabString = payTab;
            // A null or empty tab becomes "0". A non-numeric value makes Integer.valueOf throw,
            // and the catch leaves tab at 0, so "abc" opens tab 0 and "2" opens tab 2.
            if (TextUtils.isEmpty(payTabString)) {
                payTabString = "0";
            }

            tab = Integer.valueOf(payTabString);
        } catch (Exception e) {
            // keep the default tab
        }

        DebugLog.log();
        Bundle b = new Bundle();
        b.putInt("function_code", 24);
        b.putInt("custom_service_default_tab", tab);

        // The extras, function_code 24 and the tab, go onto a clone, so dataIntent itself gains no
        // extras. The result comes back to activity with request code 108.
        Intent serviceIntent = (Intent) dataIntent.clone();
        serviceIntent.putExtras(b);
        activity.startActivityForResult(serviceIntent, 108);
    }

    /**
     * Has amount.
     *
     * @param intent the intent
     * @return the boolean
     */
    public static boolean hasAmount(final Intent intent) {
        boolean ret = false;
        if (intent != null) {
            String amount = intent.getStringExtra("amount");

            DebugLog.log();
            if (!TextUtils.isEmpty(amount)) {
                // amount must be an integer string after trimming. " 100 " gives true; "0" or "-5"
                // give false. Text such as "1.5" makes Integer.valueOf throw NumberFormatException
                // to the caller.
                int amountInt = Integer.valueOf(amount.trim());
                if (amountInt > 0) {
                    ret = true;
                }

            }
        }
        return ret;
    }
}
