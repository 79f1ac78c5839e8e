/*
 * Checks the free-amount input on change event 65287 and forwards every other event to the pay
 * view's listener, with the amount widget as source. The input is whole yuan, converted to fen and
 * checked against payConfig's maxMoney and minMoney, which are also in fen. A failed check shows a
 * tip and disables the pay button; a passing one shows the exchange tip and enables it.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.text.DecimalFormat;

/**
 * 自定义面额事件监听
 */
final class UnfixAmountEventListener implements ViewActionCallback {

    final BindCardPayView payView;

    UnfixAmountEventListener(BindCardPayView payView) {
        this.payView = payView;
    }

    @Override
    public final void onAction(int eventID, View view, Object... params) {
        if (eventID == 65287) {
            // Event 65287 must come with an EditText as its view, or the cast fails.
            String amount = ((EditText) view).getText().toString();
            if (TextUtils.isEmpty(amount)) {
                this.payView.unfixAmountView.setTips("请输入支付金额！", -25206);
                this.payView.confirmButton.setEnabled(false);
                return;
            }
            final long maxMoney = payView.payConfig.maxMoney;
            final long minMoney = payView.payConfig.minMoney;
            // For example, "30" gives 3000 fen; digits-only text is needed, since anything else
            // throws NumberFormatException.
            final long selectAmount = Long.valueOf(amount).longValue() * 100L;
            if (selectAmount > maxMoney) {
                final String tips = StringResolver.resolve(UiStringKey.max_amount) +
                        new DecimalFormat(",###").format(maxMoney / 100L);
                payView.unfixAmountView.setTips(tips, -25206);
                payView.confirmButton.setEnabled(false);
                return;
            }

            // Both bounds are inclusive: an amount equal to minMoney or maxMoney passes.
            if (selectAmount < minMoney) {
                final String tip2 = StringResolver.resolve(UiStringKey.min_amount) +
                        new DecimalFormat(",###").format(minMoney / 100L);
                payView.unfixAmountView.setTips(tip2, -25206);
                payView.confirmButton.setEnabled(false);
            } else {
                payView.unfixAmountView.setExchangeTips(payView.payConfig,
                        payView.getProductName(), payView.getRate());
                payView.confirmButton.setEnabled(true);
            }
        } else if (payView.listener != null) {
            payView.listener.onAction(eventID, payView.unfixAmountView, params);
        }
    }
}
