/*
 * Keeps process-wide payment state in static fields: paying and checking flags and a list of
 * pending entries. queryOrder and checkOrder start requests whose handlers write that state back.
 * ResultForwarder and ReloadResultHandler replace the list, and OrderStatusListener clears paying.
 * The list's own monitor guards replace and copy, while the flags have no locking.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class PayStateManager {
    private static boolean paying = false;
    private static boolean checking = false;
    private static LinkedList pendingList;

    static {
        pendingList = new LinkedList();
    }

    /**
     * The given callback runs only after ResultForwarder has updated the pending list and paying
     * flag.
     */
    public static void queryOrder(Context context, String orderId, String channel, String amount, ResultCallback callback) {
        DebugLog.init();
        BindCardsRequest task = new BindCardsRequest(context, new ResultForwarder(callback));
        task.execute(orderId, channel, amount);
    }

    public static void checkOrder(Context context, String orderId, String channel, String payload, PayResultListener listener) {
        OrderStatusListener forwarder = new OrderStatusListener(context, orderId, channel, payload, listener);
        PayStatusRequest task = new PayStatusRequest(context, forwarder);
        task.execute(orderId, channel);
    }

    /**
     * Clears and refills under one lock, so getPendingList never copies a half-replaced list. A
     * null argument just empties it.
     */
    public static void replacePending(List newList) {
        synchronized (pendingList) {
            pendingList.clear();
            if (newList != null) {
                pendingList.addAll(newList);
            }
        }
    }

    public static void setChecking(boolean value) {
        checking = value;
    }

    public static boolean isChecking() {
        return checking;
    }

    public static void setPaying(boolean value) {
        paying = value;
    }

    public static boolean isPaying() {
        return paying;
    }

    /**
     * Copies under the lock into a new list, so later replacements do not appear in the returned
     * snapshot.
     */
    public static ArrayList getPendingList() {
        ArrayList copy = new ArrayList();
        synchronized (pendingList) {
            for (Object entry : pendingList) {
                copy.add(entry);
            }
        }
        return copy;
    }

    /**
     * Reads size without the lock, and counts as pending with one or more entries.
     */
    public static boolean hasPending() {
        return pendingList.size() > 0;
    }
}
