package com.qihoo.obfuscate;

/**
 * Trace points of the debug build; like DebugLog2 they write nothing in this build.
 */
public final class DebugLog {

    private DebugLog() {
    }

    /**
     * Every method is empty and takes no arguments, so a call has no effect.
     */
    public static void init() {
    }

    public static void log() {
    }

    public static void trace() {
    }

    public static void d() {
    }

    public static void debug() {
    }

    public static void info() {
    }

    public static void logInfo() {
    }

    public static void logDebug() {
    }

    public static void logLoad() {
    }

    public static void warn() {
    }

    public static void logWarning() {
    }

    public static void error() {
    }

    public static void logError() {
    }
}
