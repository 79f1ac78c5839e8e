/*
 * Connects the popup's confirm button to PayGuard.release, which tears down the guard given here.
 */
package com.qihoo.obfuscate;

public final class GuardCallback implements PayTipListener {
    final PayGuard popCallback;

    public GuardCallback(PayGuard payGuard) {
        popCallback = payGuard;
    }

    @Override
    public final void onConfirm() {
        PayGuard.release(popCallback);
    }
}
