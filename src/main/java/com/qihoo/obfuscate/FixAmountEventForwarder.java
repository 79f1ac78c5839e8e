/*
 * Passes each event from the fixed-amount widget, unchanged, to the pay view's listener. The
 * listener is read at every event, so a later change takes effect; with no listener the event is
 * dropped.
 */
package com.qihoo.obfuscate;

import android.view.View;

/**
 * 快捷支付页面构造器【固定面额-事件监听回调】
 */
final class FixAmountEventForwarder implements ViewActionCallback {

    final BindCardPayView payView;

    FixAmountEventForwarder(BindCardPayView anPayFloatFixAmount) {
        this.payView = anPayFloatFixAmount;
    }

    @Override
    public final void onAction(int eventId, View view, Object... params) {
        if (payView.listener != null) {
            payView.listener.onAction(eventId, view, params);
        }
    }
}
