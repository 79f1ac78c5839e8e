package com.qihoo.obfuscate;

import java.util.HashMap;
import java.util.Map;

/**
 * The SMS code countdown of a pay step and its tips, kept in memory per session key (the order
 * token, or a signature of the pay data when there is none), so a reopened SMS box resumes it.
 * An instance carries a tips message to a listener (event 65297).
 */
public final class PayStatistics {

    /**
     * Static, so a countdown lasts only as long as the process. Both maps are read and written
     * only under the class lock.
     */
    private static final Map<String, Long> END_TIMES = new HashMap<String, Long>();
    private static final Map<String, String> TIPS = new HashMap<String, String>();

    private String message;

    /** Seconds left of the key's countdown; 0 when none runs. */
    public static synchronized long getRemainingTime(String key) {
        Long end = END_TIMES.get(key);
        long left = end == null ? 0L : end - System.currentTimeMillis();
        // Rounds up to whole seconds: 1001 ms left reads 2, 1000 ms reads 1, and an end already
        // passed reads 0.
        return left <= 0L ? 0L : (left + 999L) / 1000L;
    }

    public static synchronized String getTips(String key) {
        return TIPS.get(key);
    }

    public static synchronized void saveTips(String key, String tips) {
        TIPS.put(key, tips);
    }

    /** Starts (or, with 0, ends) the key's countdown of seconds; the first tips, if any, are saved. */
    public static synchronized void setCountdown(String key, long seconds, String... tips) {
        // Zero or negative seconds set an end that has already passed, so getRemainingTime reads
        // 0. Keys are never removed.
        END_TIMES.put(key, System.currentTimeMillis() + seconds * 1000L);
        // Only the first tips string is stored. Passing no tips keeps the tips saved earlier.
        if (tips != null && tips.length > 0) {
            TIPS.put(key, tips[0]);
        }
    }

    /** The server's SMS interval (seconds) and message of a pay step: its countdown and tips. */
    public static void recordSmsInterval(String key, long interval, String tips) {
        setCountdown(key, interval, tips);
    }

    public static void record(String key, int interval, String tips) {
        setCountdown(key, interval, tips);
    }

    public void prepare() {
        // Clears the text so a reused instance carries no earlier message.
        message = null;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
