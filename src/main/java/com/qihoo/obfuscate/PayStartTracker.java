/*
 * Records in the pay_start_time shared preferences when a payment started and how much it was, and
 * later turns these values into a map of string statistics. savePayStart must run before
 * getPayStats for the duration and amount to appear; times are stored in whole seconds.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class PayStartTracker {
    private static String cachedVersion = null;

    /**
     * Lazily assigns a constant; unsynchronized calls can only ever store the same value.
     */
    public static String getSdkVersion() {
        if (cachedVersion == null) {
            cachedVersion = "1000.1.2(9010)";
        }

        return cachedVersion;
    }

    public static Map getPayStats(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences("pay_start_time", Context.MODE_PRIVATE);
        Long paymentStartTime = preferences.getLong("pay_time", 0l);
        Long paymentAmount = preferences.getLong("pay_amount", 0l);
        Map statMap = new HashMap();

        // A stored time of 0 means no start was saved, and the map comes back empty.
        if (paymentStartTime != 0) {
            // Elapsed seconds; for example, saved 1000 and now 1090 gives "90".
            statMap.put("duration_time", String.valueOf(System.currentTimeMillis() / 1000 - paymentStartTime));
            // Integer division by 100 drops the remainder: 1999 gives "19".
            statMap.put("pay_amount", String.valueOf(paymentAmount / 100));
        }

        return statMap;
    }

    public static Map buildReasonParams(String reason) {
        Map statMap = new HashMap();
        statMap.put("reason", reason);
        return statMap;
    }

    public static void savePayStart(Context ctx, Long payAmount) {
        SharedPreferences preferences = ctx.getSharedPreferences("pay_start_time", Context.MODE_PRIVATE);
        // commit writes synchronously, and each value is saved with its own edit.
        preferences.edit().putLong("pay_time", System.currentTimeMillis() / 1000).commit();

        // A zero amount leaves the earlier stored pay_amount in place, so getPayStats may report
        // the amount of a previous payment.
        if (payAmount != 0) {
            preferences.edit().putLong("pay_amount", payAmount).commit();
        }
    }

}
