/*
 * Stand-in for the outside usage-statistics SDK, which no registry serves: it only writes each
 * event to the log, where the real SDK would send it to its own service.
 */
package com.qihoo.stat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class QHStatDo {

    private static final String TAG = "QHStatDo";
    private static boolean debug;

    private QHStatDo() {
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void set360SdkVersion(String version, String channel, String key) {
        Log.i(TAG, "sdk " + version + " " + channel);
    }

    public static void set360Qid(String qid, String key) {
        Log.i(TAG, "qid " + qid);
    }

    public static void event(String name, Map<String, String> params) {
        Log.i(TAG, "event " + name + (params == null ? "" : " " + params));
        if (debug) {
            Log.d(TAG, "debug event " + name);
        }
    }
}
