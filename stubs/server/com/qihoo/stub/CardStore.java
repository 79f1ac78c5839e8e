/*
 * Stand-in server state: the bank cards the billing server keeps bound to each user, and each
 * user's safe amount (in fen), kept in memory. Cards come in only through bind(): the bind-card
 * flow's endpoint or a test's own call.
 */
package com.qihoo.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class CardStore {

    /** The amounts (fen) a safe amount may be set to. */
    public static final long[] SAFE_AMOUNTS = {10000L, 20000L, 50000L, 100000L};
    public static final long DEFAULT_SAFE_AMOUNT = 20000L;

    /** One bound card. */
    public static final class Card {
        public final String cardId;
        public final String token;
        public final String bankCode;
        public final String bankName;
        public final String cardTypeName;
        public final String cardNo;
        public final String mobile;
        public long singleLimit = 300000L;
        public long monthlyLimit = 500000L;
        /** The card's withdrawal password, which also confirms its quick payments (bank pay). */
        public String password;

        Card(String cardId, String token, String bankCode, String bankName, String cardTypeName,
                String cardNo, String mobile) {
            this.cardId = cardId;
            this.token = token;
            this.bankCode = bankCode;
            this.bankName = bankName;
            this.cardTypeName = cardTypeName;
            this.cardNo = cardNo;
            this.mobile = mobile;
        }

        public String tail() {
            return cardNo.substring(Math.max(0, cardNo.length() - 4));
        }
    }

    private static final Map<String, List<Card>> CARDS = new ConcurrentHashMap<>();
    private static final Map<String, Long> SAFE_AMOUNT = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_CARD = new AtomicLong(700001L);

    private CardStore() {
    }

    public static Card bind(String userId, String bankCode, String bankName, String cardTypeName,
            String cardNo, String mobile) {
        long n = NEXT_CARD.getAndIncrement();
        Card card = new Card(String.valueOf(n), "bt" + n + Long.toHexString(System.nanoTime()),
                bankCode, bankName, cardTypeName, cardNo, mobile);
        CARDS.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(card);
        return card;
    }

    public static List<Card> cards(String userId) {
        List<Card> cards = CARDS.get(userId);
        return cards == null ? new ArrayList<>() : new ArrayList<>(cards);
    }

    /** Removes the user's card with this binding token; false when there is none. */
    public static boolean unbind(String userId, String token) {
        List<Card> cards = CARDS.get(userId);
        return cards != null && cards.removeIf(card -> card.token.equals(token));
    }

    public static long safeAmount(String userId) {
        Long amount = SAFE_AMOUNT.get(userId);
        return amount == null ? DEFAULT_SAFE_AMOUNT : amount;
    }

    /** Saves the amount if it is one of SAFE_AMOUNTS; false otherwise. */
    public static boolean setSafeAmount(String userId, long amount) {
        for (long allowed : SAFE_AMOUNTS) {
            if (allowed == amount) {
                SAFE_AMOUNT.put(userId, amount);
                return true;
            }
        }
        return false;
    }
}
