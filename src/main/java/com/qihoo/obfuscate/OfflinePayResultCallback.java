/*
 * Receives progress and outcome of the charge started by OfflinePayController, driving the shared
 * progress indicator and the controller's dialogs.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.qihoo.stat.QHStatDo;

final class OfflinePayResultCallback extends PayCallbackBase {
    final OfflinePayController owner;

    OfflinePayResultCallback(OfflinePayController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onLoadingStart() {
        AppState.INSTANCE.showProgress(owner.activity,
                StringResolver.getString(UiStringKey.pay_on_going));
    }

    /** Launched: the progress goes; not launched: the progress shows the message. */
    @Override
    public final void onPayLaunched(boolean launched, String message) {
        if (launched) {
            AppState.INSTANCE.hideProgress();
        } else {
            AppState.INSTANCE.showProgress(owner.activity, message);
        }
    }

    @Override
    public final void onPayResult(PayOrder result, String reason, String detail) {
        AppState.INSTANCE.hideProgress();
        // SUCCESS maps to 0, ONGOING to -2 and every other outcome to 1; finishWithResult later
        // reports this value.
        if (result == PayOrder.SUCCESS) {
            owner.payResult = 0;
        } else if (result == PayOrder.ONGOING) {
            owner.payResult = -2;
        } else {
            owner.payResult = 1;
        }

        // LOCERROR re-shows the pay dialog for another try. SUCCESS shows the paid amount and
        // schedules the result dialog to close. Every other outcome, ONGOING included, shows the
        // failure status.
        if (PayOrder.LOCERROR == result) {
            QHStatDo.event("360PaySdk_Offline_pay_dialog_pay_fail",
                    PayStartTracker.buildReasonParams(detail));
            owner.showPayView();
        } else if (PayOrder.SUCCESS == result) {
            QHStatDo.event("360PaySdk_Offline_pay_dialog_pay_success",
                    PayStartTracker.getPayStats(owner.activity));
            owner.showSmsPay();
            if (PayOrder.SUCCESS == result) {
                owner.smsView.hideContent();
                // amountYuan was set before the charge started, so 19 yields "成功支付 19 元。".
                String msg = "成功支付 " + owner.amountYuan + " 元。";
                owner.smsView.setStatus(0, "支付成功", msg);
                owner.smsView.scheduleDismiss();
            }
        } else {
            owner.showSmsPay();
            // An empty or null detail falls back to a generic retry text. The stat event joins
            // reason and the shown text with a colon.
            String errorMsg = TextUtils.isEmpty(detail)
                    ? "支付失败，请重试！" : detail;
            owner.smsView.setStatus(1, "支付失败", errorMsg);
            String statMsg = reason + ":" + errorMsg;
            QHStatDo.event("360PaySdk_Offline_pay_dialog_pay_fail",
                    PayStartTracker.buildReasonParams(statMsg));
        }
    }
}
