/*
 * Receives the result of the pay-config request started when the pay screen is created. Only when
 * it reports errno 0 with a non-null result that passes isValid does it reset, save and then mark
 * as updated the stored pay config, using the weakly held context.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import java.lang.ref.WeakReference;

final class ConfigResponseCallback implements ResultCallback {
    final OfflinePayActivityControl owner;
    final WeakReference<Context> contextRef;

    ConfigResponseCallback(OfflinePayActivityControl control, WeakReference contextRef) {
        this.owner = control;
        this.contextRef = contextRef;
    }

    @Override
    public final void onComplete(int errno, String msg, Object result) {
        PayConfigResult configInfo = (PayConfigResult) result;
        if (errno == 0 && configInfo != null && configInfo.isValid()) {
            // Reset comes before save, and save comes before mark. Any other outcome leaves the
            // stored config untouched.
            AccessTokenHelper.resetPayConfig(this.contextRef.get());
            AccessTokenHelper.savePayConfig(this.contextRef.get(), configInfo.payConfig);
            AccessTokenHelper.markPayConfigUpdated(this.contextRef.get());
        }
    }
}
