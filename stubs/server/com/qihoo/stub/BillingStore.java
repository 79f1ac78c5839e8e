/*
 * Stand-in server state: the billing server's orders, kept in memory. An order stays unpaid unless
 * the user paid it in the wallet stand-in (WalletService) or a test's own call marks it paid
 * (markPaid); nothing else sets it.
 */
package com.qihoo.stub;

import com.alipay.android.app.WalletService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class BillingStore {

    /** One order; fields are added as endpoints need them. */
    public static final class Order {
        public final String orderId;
        public final String userId;
        public final String payType;
        public final long amount;
        public final long created = System.currentTimeMillis();
        public volatile boolean paid;

        Order(String orderId, String userId, String payType, long amount) {
            this.orderId = orderId;
            this.userId = userId;
            this.payType = payType;
            this.amount = amount;
        }
    }

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ORDER = new AtomicLong(2026121300001L);

    private BillingStore() {
    }

    public static Order create(String userId, String payType, long amount) {
        Order order = new Order(String.valueOf(NEXT_ORDER.getAndIncrement()), userId, payType, amount);
        ORDERS.put(order.orderId, order);
        return order;
    }

    public static Order get(String orderId) {
        return orderId == null ? null : paidInWallet(ORDERS.get(orderId));
    }

    /** An order the user paid in the wallet stand-in is paid. */
    private static Order paidInWallet(Order order) {
        if (order != null && WalletService.paid(order.orderId)) {
            order.paid = true;
        }
        return order;
    }

    public static List<Order> ofUser(String userId) {
        List<Order> orders = new ArrayList<>();
        for (Order order : ORDERS.values()) {
            if (order.userId.equals(userId)) {
                orders.add(paidInWallet(order));
            }
        }
        return orders;
    }

    private static final Map<String, Long> BALANCES = new ConcurrentHashMap<>();

    /** A user's account-coin balance in fen (0 unless a test's own call sets it). */
    public static long balance(String userId) {
        Long balance = BALANCES.get(userId);
        return balance == null ? 0L : balance;
    }

    /** For tests only: the user's account-coin balance in fen. */
    public static void setBalance(String userId, long fen) {
        BALANCES.put(userId, fen);
    }

    /** For tests only: the payment of this order went through. */
    public static void markPaid(String orderId) {
        ORDERS.get(orderId).paid = true;
    }
}
