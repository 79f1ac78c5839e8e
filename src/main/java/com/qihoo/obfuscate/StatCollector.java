/*
 * Counts how often steps happen per qid in one process-wide instance. sendStatParams sends all
 * counts as a single string through NotifyCloseTask and then clears them. countState and
 * sendStatParams are both synchronized on the instance, so counting and sending never interleave.
 * Whether anything is counted or sent is fixed when the instance is built, from a stored
 * preference.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class StatCollector {

    private static StatCollector instance;
    /**
     * Guards only the creation of the instance.
     */
    private static byte[] lock = new byte[0];

    private boolean enabled = true;
    private Context appContext;
    private TreeMap stateMap;

    private StatCollector(Context context) {
        // The application context is kept so that the singleton does not hold the caller's
        // context.
        this.appContext = context.getApplicationContext();
        this.stateMap = new TreeMap();
        enabled = PreferenceHelper.getBoolean(appContext, "com.qihoo.gamecenter.plugin.common.user_experience");
    }

    /**
     * Double-checked creation; only the first caller's context is used, and later contexts are
     * ignored.
     */
    public static StatCollector getInstance(Context context) {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new StatCollector(context);
                }
            }
        }
        return instance;
    }

    public final synchronized void sendStatParams(String qid) {
        if (enabled && !stateMap.isEmpty()) {
            StringBuilder statParamBuilder = new StringBuilder();

            if (!stateMap.isEmpty()) {
                Iterator iterator = stateMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry stepEntry = (Map.Entry) iterator.next();

                    if (stepEntry != null) {
                        String action = (String) stepEntry.getKey();
                        int times = (Integer) stepEntry.getValue();

                        if (statParamBuilder.length() == 0) {
                            // Entries come out in TreeMap key order; for example,
                            // {"open-42":2,"pay-42":1} gives "open-42-2|pay-42-1".
                            statParamBuilder.append(action + "-" + times);
                        } else {
                            statParamBuilder.append("|" + action + "-" + times);
                        }
                    }
                }
            }

            String statParam = statParamBuilder.toString();
            String logMsg = "sendStatParam: statParam = " + statParam + ", qid = " + qid;
            DebugLog2.log();

            if (!TextUtils.isEmpty(statParam)) {
                // The qid argument is sent alongside; the keys carry their own qids, which need
                // not match it.
                new NotifyCloseTask(appContext).execute(new String[]{qid, statParam});
            }

            // Cleared after the hand-off, so each count is sent only once.
            stateMap.clear();
        }
    }

    public final synchronized void countState(String qid, String step) {
        if (enabled && !TextUtils.isEmpty(qid) && !TextUtils.isEmpty(step)) {
            // The step comes first and then the qid: step "login" with qid "42" gives the key
            // "login-42".
            String key = step + "-" + qid;

            if (stateMap.containsKey(key)) {
                int counter = (Integer) stateMap.get(key);
                stateMap.put(key, counter + 1);
            } else {
                stateMap.put(key, 1);
            }

            String logMsg = "addStateParam: stateMap-" + stateMap.toString();
            DebugLog2.log();
        }
    }
}
