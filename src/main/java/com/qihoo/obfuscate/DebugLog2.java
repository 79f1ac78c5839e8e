/*
 * log and flush have empty bodies, so calls to them from other classes have no effect.
 */
package com.qihoo.obfuscate;

import android.util.SparseArray;

import java.io.FileOutputStream;

public final class DebugLog2 {
    private static FileOutputStream logFile = null;
    private static SparseArray cache = null;

    public static void log() {
    }

    public static void flush() {
    }
}
