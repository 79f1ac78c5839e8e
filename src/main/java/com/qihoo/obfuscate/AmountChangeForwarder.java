/*
 * Relays each action from the amount view to the owning dialog's listener unchanged, and drops it
 * while no listener is set.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class AmountChangeForwarder implements ViewActionCallback {
    final OfflinePayDialog owner;

    AmountChangeForwarder(OfflinePayDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(int code, View view, Object... args) {
        if (owner.listener != null) {
            owner.listener.onAction(code, view, args);
        }
    }
}
