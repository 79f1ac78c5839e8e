package com.qihoo.obfuscate;

import android.content.Context;

import java.util.Collection;
import java.util.Map;

/**
 * The type Pay explain task.
 */
public final class PayExplainTask implements Runnable {
    /**
     * Values must be PayType, or the loop stops at the first bad entry.
     */
    final Map payTypes;
    final Context context;

    /**
     * Instantiates a new Pay explain task.
     *
     * @param types the types
     * @param ctx   the ctx
     */
    public PayExplainTask(final Map types, final Context ctx) {
        super();
        payTypes = types;
        context = ctx;
    }

    @Override
    public final void run() {
        // A failure while saving one type stops the rest. The exception is only printed.
        try {
            for (PayType payType : (Collection<PayType>) payTypes.values()) {
                PayExplainSaver.savePayExplain(context, payType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
