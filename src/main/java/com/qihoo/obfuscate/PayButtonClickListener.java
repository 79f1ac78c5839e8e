/*
 * Routes a pay-button click. When the selector's key equals the "其他支付方式" label set by
 * OfflinePayDialog it raises 65286; otherwise it logs a stat event and raises 65291 to start the
 * charge. With no listener the click does nothing.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.stat.QHStatDo;

final class PayButtonClickListener implements View.OnClickListener {
    final OfflinePayDialog owner;

    PayButtonClickListener(OfflinePayDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.listener != null) {
            String selectedKey = owner.creditInfo.getSelectedKey();
            boolean isOtherPay = !TextUtils.isEmpty(selectedKey) && selectedKey.equals("其他支付方式");
            if (isOtherPay) {
                owner.listener.onAction(65286, owner.payButton);
            } else {
                QHStatDo.event("360PaySdk_Offline_pay_dialog_go_pay", null);
                owner.listener.onAction(65291, owner.payButton);
            }
        }
    }
}
