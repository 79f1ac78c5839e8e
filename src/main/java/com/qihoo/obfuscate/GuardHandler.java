/*
 * Applies the monitor's messages to the guard's popup on the looper of the thread that created the
 * guard: 1 shows it and 2 hides it.
 */
package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Message;

final class GuardHandler extends Handler {
    final PayGuard owner;

    GuardHandler(PayGuard owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        // Nothing happens while the guard has no popup, and any other message code is ignored.
        if (owner.popup != null) {
            switch (message.what) {
                case 1:
                    owner.popup.show();
                    break;

                case 2:
                    owner.popup.hide();
                    break;

                default:
                    return;
            }
        }
    }
}
