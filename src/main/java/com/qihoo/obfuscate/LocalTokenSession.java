package com.qihoo.obfuscate;

import android.content.Context;

/**
 * One login with the locally stored token: where to look and whom to tell.
 */
final class LocalTokenSession {
    /**
     * LocalTokenLoginRunnable reads both fields, so both must be set before it runs.
     */
    Context context;
    LocalTokenCallback callback;
}
