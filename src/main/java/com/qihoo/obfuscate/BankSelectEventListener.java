/*
 * Handles the card picker's events from the credit info view. A valid index makes that card the
 * selected bank and shows it in the view. An index at or past the end of bankCardList logs a stat
 * event and sends event 65286 to the pay view's listener.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.stat.QHStatDo;

/**
 * 快捷支付跳出弹框选择银行卡案件监听
 */
final class BankSelectEventListener implements ViewActionCallback {

    final BindCardPayView payView;

    BankSelectEventListener(BindCardPayView payView) {
        this.payView = payView;
    }

    @Override
    public final void onAction(int eventId, View view, Object... action) {
        if (eventId == 65295) {
            // Starts at Integer.MAX_VALUE, so a missing or non-Integer argument always takes the
            // out-of-range branch.
            int index = Integer.MAX_VALUE;
            if (action != null && action.length > 0 && (action[0] instanceof Integer)) {
                index = (Integer) action[0];
            }
            if (index >= this.payView.bankCardList.size()) {
                if (this.payView.listener != null) {
                    QHStatDo.event("360PaySdk_Offline_bindcard_pay_dialog_selector_otherpay_click", null);
                    this.payView.listener.onAction(65286, view);
                }
            } else {
                this.payView.selectedBank = (BankCardInfo) this.payView.bankCardList.get(index);
                this.payView.creditInfoView.setBankInfo(this.payView.selectedBank);
            }
        }
    }
}
