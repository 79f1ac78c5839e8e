package com.garvotor.outsdk;

import com.qihoo.gamecenter.sdk.login.plugin.DispatcherImpl;

/**
 * The pay side's name for the dispatcher: reset lets the next launch of the same function run.
 */
public final class Dispatcher {

    /**
     * Static only; the private constructor keeps it from being made.
     */
    private Dispatcher() {
    }

    public static void reset() {
        DispatcherImpl.reset();
    }
}
