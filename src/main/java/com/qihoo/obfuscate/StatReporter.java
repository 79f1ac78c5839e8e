package com.qihoo.obfuscate;

import com.qihoo.stat.QHStatDo;

import java.util.Map;

/**
 * Reports a login event to the statistics SDK.
 */
final class StatReporter {

    private StatReporter() {
    }

    /**
     * The event name and its map go to QHStatDo unchanged.
     */
    static void onEvent(String event, Map map) {
        QHStatDo.event(event, map);
    }
}
