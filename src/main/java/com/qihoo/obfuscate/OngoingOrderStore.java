/*
 * Tracks orders whose result the client has not yet received, in the private preferences file
 * "ongoing", with one entry per order: the key is the order id, the value the bank code.
 * writeOngoingOrder adds or replaces an entry. readOngoingOrders groups all entries into a
 * JSONObject mapping each bank code to an array of order ids. deleteOngoingOrders removes the
 * listed ids in one commit. Because the order id is the key, writing the same id twice keeps only
 * the last bank code.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OngoingOrderStore {

    /**
     * 获取正在处理的订单：正在处理是指未得到服务器返回的订单结果，需要在客户端保存记录，并且查询订单状态。
     *
     * @param context the context
     * @return ongoing orders, key = bank code, like "zfb", "BANK_QUICKPAY", etc. value is an array of order id.
     */
    public static JSONObject readOngoingOrders(final Context context) {
        JSONObject result = null;
        try {
            final HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
            SharedPreferences sp = context.getSharedPreferences("ongoing", Context.MODE_PRIVATE);
            // The cast is unchecked, so a stored non-String value fails only when read as a String
            // below; the catch then turns the whole result into null.
            Map<String, String> records = (Map<String, String>) sp.getAll();
            if (records != null && records.size() != 0) {
                for (final Map.Entry<String, String> item : records.entrySet()) {
                    final String orderId = item.getKey();
                    final String bankCode = item.getValue();
                    if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(bankCode)) {
                        // Example: entries {A1=X, A2=X, B1=Y} give {X:[A1,A2], Y:[B1]}. Entry
                        // iteration order is not fixed, so ids within an array are not in a set
                        // order.
                        if (map.containsKey(bankCode)) {
                            map.get(bankCode).add(orderId);
                        } else {
                            final ArrayList<String> orderList = new ArrayList<String>();
                            orderList.add(orderId);
                            map.put(bankCode, orderList);
                        }
                    }
                }
                // Null, not an empty object, is returned when the file is empty or when every
                // entry has an empty key or value.
                if (map.size() != 0) {
                    result = new JSONObject();
                    for (final Map.Entry<String, ArrayList<String>> i : map.entrySet()) {
                        String bankCode = i.getKey();
                        final JSONArray orders = new JSONArray();
                        for (final String j : i.getValue()) {
                            orders.put(j);
                        }
                        result.put(bankCode, orders);
                    }

                    String s = "readOngoingOrders :" + result.toString();
                    DebugLog.log();
                }
            }
        } catch (final Exception e) {
            result = null;
        }

        return result;
    }

    public static void writeOngoingOrder(final Context context, final String bankCode, final String orderId) {
        final SharedPreferences sp = context.getSharedPreferences("ongoing", Context.MODE_PRIVATE);

        String s = "writeOngoingOrder : " + bankCode + " - " + orderId;
        DebugLog.log();
        // commit writes synchronously and blocks the caller until the value is stored.
        sp.edit().putString(orderId, bankCode).commit();
    }

    public static void deleteOngoingOrders(final Context context, final ArrayList orderIds) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("ongoing", Context.MODE_PRIVATE).edit();
        // Each element must be a String, or the cast throws ClassCastException. Removing an id
        // that is not stored has no effect.
        for (final String s : (ArrayList<String>) orderIds) {
            DebugLog.log();
            editor.remove(s);
        }

        editor.commit();
    }

}
