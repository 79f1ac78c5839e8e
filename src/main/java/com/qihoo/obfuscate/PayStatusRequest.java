/*
 * Queries the payment status of one order for one user as a BaseAsyncRequest. buildParams checks
 * the user id and order id, collects the parameters, blocks for three seconds and returns the map.
 * parseContent turns the reply into a PayStatusResult.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public final class PayStatusRequest extends BaseAsyncRequest {

    public PayStatusRequest(final Context context, final ResultCallback handler) {
        super(context, handler);
    }

    @Override
    protected final Object parseContent(final JSONObject jsonResponse) {
        // A reply yields a result only when error_code is present with a value other than -1. A
        // missing error_code and an explicit -1 both return null, whatever status_code says.
        if (jsonResponse != null) {
            final int error = jsonResponse.optInt("error_code", -1);
            final int status = jsonResponse.optInt("status_code", -1);
            final String description = jsonResponse.optString("status_text");
            if (error != -1) {
                // is_bind counts as bound only when it equals 1. When absent, status_code defaults
                // to -1 and amount to 0.
                final boolean bindCard = jsonResponse.optInt("is_bind", 0) == 1;
                final int cs = jsonResponse.optInt("amount", 0);
                final PayStatusResult result = new PayStatusResult();
                result.errorCode = error;
                result.statusCode = status;
                result.statusText = description;
                result.isBind = bindCard;
                result.amount = cs;
                return result;
            }
        }
        return null;
    }

    @Override
    protected final String getBaseUrl() {
        return "https://game.paysvc.example/internal/mobile_pay_status.json";
    }

    @Override
    protected final Map buildParams(final Context context, final String... args) {
        Map result = null;
        final String userId = getStringArg(0, args);
        final String orderId = getStringArg(1, args);
        // The values at index 0 (user id) and index 1 (order id) must both be non-empty, or the
        // method returns null without sleeping.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(orderId))
        {
            final TreeMap params = new TreeMap();
            params.put("user_id", userId);
            params.put("order_id", orderId);
            params.put("app_key", AppInfo2.getAppKey(context));
            final String quickInfo = PayRiskInfo.getQuickInfo(context);
            DebugLog.log();
            if (!TextUtils.isEmpty(quickInfo))
            {
                params.put("quick_info", quickInfo);
            }
            // wait 3 seconds before the status is queried
            try
            {
                // This blocks the thread that calls buildParams. An interrupt ends the wait early,
                // is only printed, and the method continues.
                Thread.sleep(3000L);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            final String url = "https://game.paysvc.example/internal/mobile_pay_status.json?"
                    + AppInfo2.sign(params, AppInfo2.getSecret(context));
            DebugLog.log();
            // The returned map holds user_id, order_id, app_key and, when non-empty, quick_info.
            result = params;
        }
        return result;
    }

}
