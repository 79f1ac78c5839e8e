/*
 * Drives the offline payment flow for a host Activity. It lazily builds the payment dialog and the
 * result dialog and registers itself as their ViewActionCallback, so their actions come back
 * through onAction. onAction dispatches on integer codes: 65285 finishes or asks for confirmation,
 * 65286 forwards the amount to an outer listener, 65291 starts the charge through PayDispatcher,
 * and 65294 opens customer service. OfflinePayResultCallback writes payResult and amountYuan,
 * which are read when the activity finishes or the success text is built.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.stat.QHStatDo;

public final class OfflinePayController implements ViewActionCallback {
    private Intent intent;
    Activity activity;
    private Handler handler;
    /**
     * Width cap for both dialogs, 320 dp converted to pixels once in the constructor and passed to
     * each show call.
     */
    private int maxWidth;
    public int payMode;
    public OfflinePayDialog payView;
    PayResultView smsView;
    /**
     * Set in the confirm branch from payView.getAmount() with long division by 100, so 1999 gives
     * 19 and the remainder is dropped; read for the success message.
     */
    long amountYuan;
    /**
     * Starts at -1 and is overwritten by OfflinePayResultCallback with 0, -2 or 1.
     * finishWithResult turns it into the message sent to the host.
     */
    int payResult;
    /**
     * Outer callback that receives action 65286 with the amount; while it is null that action is
     * not forwarded.
     */
    protected ViewActionCallback listener;

    public OfflinePayController(Activity mActivity, Intent mIntent) {
        intent = mIntent;
        activity = mActivity;
        maxWidth = AppInfo2.dpToPx(activity, 320.0F);
        payResult = -1;
    }

    /**
     * Builds the dialog on the first call only and reuses it afterwards, so RetryClickListener,
     * BackKeyCancelListener and a LOCERROR result all re-show the same instance.
     */
    public final void showPayView() {
        if (payView == null) {
            payView = new OfflinePayDialog(activity, intent);
            payView.buildContent(payMode);
            payView.setCancelable(false);
            payView.result = true;
            payView.disableOutsideTouch();
            payView.setListener(this);
        }
        payView.show(maxWidth);
    }

    @Override
    public final void onAction(int action, View source, Object... params) {
        switch (action) {
            case 65285:     // BACK
                boolean canDismiss = true;
                // Each open dialog gets the first chance at the action; dismissDialog returning
                // true means it consumed it and nothing else runs. The result dialog is asked only
                // when the pay dialog declined.
                if (payView != null && payView.dismissDialog(65285)) {
                    canDismiss = false;
                }
                if (smsView != null && canDismiss && smsView.dismissDialog(65285)) {
                    canDismiss = false;
                }
                if (canDismiss) {
                    // Without a true Boolean first argument the activity finishes at once, for
                    // example onAction(65285, v). With one, as in onAction(65285, v, true), a
                    // confirmation dialog is built instead.
                    if (params == null || params.length <= 0
                            || !(params[0] instanceof Boolean)
                            || !((Boolean) params[0]).booleanValue()) {
                        finishWithResult();
                        activity.finish();
                    } else {
                        PayDialog dialog = new PayDialog(activity);
                        dialog.createButtonBar();
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setFixedSize(false);
                        dialog.setContentBackgroundId(-2080374706);

                        LinearLayout content = new LinearLayout(activity);
                        content.setOrientation(LinearLayout.VERTICAL);
                        int pad = AppInfo2.dpToPx(activity, 10.0F);
                        // One and a half times the base padding with integer math, so 30 px gives
                        // 45 and 15 px gives 22.
                        int innerPad = pad * 3 / 2;

                        LinearLayout header = new LinearLayout(activity);
                        header.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        header.setPadding(innerPad, pad, innerPad, pad);
                        header.setBackgroundColor(-394759);

                        ImageView icon = new ImageView(activity);
                        BackgroundDrawableHelper.getInstance(activity);
                        icon.setImageDrawable(BackgroundDrawableHelper.getDrawable2(67108953));
                        icon.setLayoutParams(new LinearLayout.LayoutParams(
                                AppInfo2.dpToPx(activity, 119.0F),
                                AppInfo2.dpToPx(activity, 20.0F)
                        ));
                        header.addView(icon);

                        View msgView = dialog.createMessageView(
                                "支付尚未完成，您确认退出此次支付吗？", Gravity.CENTER);
                        content.addView(msgView);

                        dialog.setContentViewWithSize(content,
                                AppInfo2.dpToPx(activity, 300.0F), -2);

                        dialog.setPositiveButton("退出",
                                new QuitClickListener(this),
                                -2080374700, -2080374699);

                        // The negative button follows the two stored payment-method switches. If
                        // either is on, it offers other payment methods; if both are off, it
                        // offers a cancel that re-shows the pay dialog.
                        boolean alipayOn = PrefsUtil.getAlipayState(activity);
                        boolean sdkOn = PrefsUtil.getBankCardState(activity);
                        if (alipayOn || sdkOn) {
                            dialog.setNegativeButton("其他支付方式",
                                    new OfflineOtherPayClickListener(this),
                                    -2080374687, -2080374685);
                        } else {
                            dialog.setNegativeButton("取消",
                                    new RetryClickListener(this),
                                    -2080374687, -2080374685);
                        }

                        // Cancelling with the back key returns to the pay dialog rather than
                        // finishing.
                        dialog.setOnCancelListener(new BackKeyCancelListener(this));
                        dialog.show();
                        QHStatDo.event("360PaySdk_Offline_pay_dialog_quit_dialog_show", null);
                    }
                }
                break;

            case 65286:     // other pay
                // When offline, checkNetwork shows a toast and nothing else happens. When online,
                // the same consume-first order as the back case runs before the outer listener
                // gets the amount.
                if (checkNetwork()) {
                    canDismiss = true;
                    if (payView != null && payView.dismissDialog(65286)) {
                        canDismiss = false;
                    }
                    if (smsView != null && canDismiss && smsView.dismissDialog(65286)) {
                        canDismiss = false;
                    }
                    if (listener != null && canDismiss) {
                        listener.onAction(65286, null, payView.getAmountValue());
                    }
                }
                break;

            case 65291:     // confirm pay
                // source must be non-null here because its window token is read.
                // PayButtonClickListener passes the pay button.
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(source.getWindowToken(), 0);
                // Charging starts only if the pay dialog did not consume the action. The pay type
                // is fixed to the SMS bank code, and OfflinePayResultCallback receives the
                // progress and outcome.
                if (!payView.dismissDialog(65291)) {
                    amountYuan = payView.getAmount() / 100L;
                    PayType creditType = new PayType();
                    creditType.bankCode = "UNICOM_SMS";
                    PayDispatcher.INSTANCE.startPay(activity, intent, creditType, null,
                            new OfflinePayResultCallback(this));
                }
                break;

            case 65294:
                // Customer service gets "2" when the first argument is true and "0" otherwise,
                // including when no Boolean is passed.
                int serviceType = 0;
                if (params != null && params.length > 0
                        && params[0] instanceof Boolean) {
                    serviceType = ((Boolean) params[0]).booleanValue() ? 2 : 0;
                }
                PayViewUtils.startCustomerService(activity, intent, String.valueOf(serviceType));
                break;

            default:
                break;
        }
    }

    public final void setListener(ViewActionCallback callback) {
        listener = callback;
    }

    /**
     * Lazily builds the result dialog for the same SMS pay type and reuses it, so
     * OfflinePayResultCallback can set its status right after calling this. Unlike the pay dialog,
     * it is cancelable.
     */
    final void showSmsPay() {
        if (smsView == null) {
            smsView = new PayResultView(activity, intent, "UNICOM_SMS");
            smsView.buildContent(payMode);
            smsView.setCancelable(true);
            smsView.disableOutsideTouch();
            smsView.setListener(this);
        }
        smsView.show(maxWidth);
    }

    /**
     * The host activity must implement ActivityInitInterface or the cast throws. Stats are then
     * sent for the intent's user id. Callers finish the activity themselves afterwards.
     */
    public final void finishWithResult() {
        ((ActivityInitInterface) activity)
                .execCallback(PayViewUtils.getPayResultMessage(payResult));
        StatCollector.getInstance(activity)
                .sendStatParams(intent.getStringExtra("qihoo_user_id"));
    }

    /**
     * Returns false after showing a toast when no network is connected. It guards each path that
     * moves to another payment method.
     */
    final boolean checkNetwork() {
        if (!NetworkSwitchUtil.isNetworkConnected(activity)) {
            ToastUtils.showToast(activity, "请连接网络后使用其他支付方式", 0);
            return false;
        }
        return true;
    }
}
