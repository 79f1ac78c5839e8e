/*
 * Resets the card selector's icon when its drop-down closes, by setting a fixed image resource on
 * the selector's icon view through BackgroundDrawableHelper; nothing else changes.
 */
package com.qihoo.obfuscate;

import android.widget.PopupWindow;

import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;

/** The card drop-down closed: the selector's arrow points down again. */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final PayPopupCreditInfo info;

    public PopupDismissListener(PayPopupCreditInfo info) {
        this.info = info;
    }

    @Override
    public void onDismiss() {
        BackgroundDrawableHelper.setImageRes(PayPopupCreditInfo.getIconView(info), 0x4000001);
    }
}
