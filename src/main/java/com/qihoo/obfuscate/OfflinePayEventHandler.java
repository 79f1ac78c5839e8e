/*
 * Turns selector events into controller actions. For event 65295 with a positive index it records
 * a stat event and raises 65286 on the dialog's listener. Index 0 and below is ignored, while a
 * missing or non-Integer argument counts as MAX_VALUE and passes.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.stat.QHStatDo;

final class OfflinePayEventHandler implements ViewActionCallback {
    final OfflinePayDialog owner;

    OfflinePayEventHandler(OfflinePayDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(int code, View view, Object... args) {
        if (code == 65295) {
            int index = Integer.MAX_VALUE;
            if (args != null && args.length > 0 && args[0] instanceof Integer) {
                index = ((Integer) args[0]).intValue();
            }
            if (index > 0 && owner.listener != null) {
                QHStatDo.event("360PaySdk_Offline_pay_dialog_selector_other_click", null);
                owner.listener.onAction(65286, view);
            }
        }
    }
}
