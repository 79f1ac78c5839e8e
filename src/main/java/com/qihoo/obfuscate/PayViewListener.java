/*
 * Turns the pay view's action with id 65286 into a call to the executor's startOfflinePay,
 * reaching the executor through the owning activity control. Other action ids and any extra
 * arguments are ignored.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class PayViewListener implements ViewActionCallback {
    final OfflinePayActivityControl owner;

    PayViewListener(OfflinePayActivityControl control) {
        this.owner = control;
    }

    @Override
    public final void onAction(int id, View view, Object... ps) {
        // request for offline payment from the pay view
        if (id == 65286) {
            this.owner.owner.startOfflinePay(this.owner.owner.activity);
        }
    }
}
