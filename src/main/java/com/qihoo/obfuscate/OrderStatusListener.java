/*
 * Polls a payment's status and reports it to a PayResultListener as 0, 1 or 2. Status 11 re-issues
 * PayStatusRequest with this same instance, so retryCount spans all polls. A result calling for
 * reload starts a BindCardsRequest whose ReloadResultHandler refreshes PayStateManager. Status 2
 * also clears the paying flag and stores the order as ongoing.
 */
package com.qihoo.obfuscate;

import android.content.Context;

final class OrderStatusListener implements ResultCallback {
    final Context context;
    final String orderId;
    final String channel;
    final String payload;
    final PayResultListener callback;

    private int retryCount;

    OrderStatusListener(Context context, String orderId, String channel, String payload, PayResultListener callback) {
        this.context = context;
        this.orderId = orderId;
        this.channel = channel;
        this.payload = payload;
        this.callback = callback;
        this.retryCount = 0;
    }

    /**
     * The reload request starts before the callback runs. Status 2 then clears paying and saves
     * the order id under its channel.
     */
    private void notifyResult(boolean hasDebt, int status, String message) {
        if (hasDebt) {
            BindCardsRequest task = new BindCardsRequest(context, new ReloadResultHandler(this));
            task.execute(orderId, payload, "pay_reload");
        }
        if (callback != null) {
            callback.onPayResult(status, message);
        }
        if (status == 2) {
            PayStateManager.setPaying(false);
            OngoingOrderStore.writeOngoingOrder(context, channel, orderId);
        }
    }

    @Override
    public void onComplete(int code, String message, Object data) {
        PayStatusResult result = (PayStatusResult) data;
        retryCount++;

        // A failed request or a missing result reports 2 with the request's message.
        if (code != 0 || result == null) {
            notifyResult(false, 2, message);
            return;
        }

        boolean hasDebt = result.isBind;
        int payCode = result.statusCode;
        String payMsg = result.statusText;

        if (result.errorCode != 0) {
            notifyResult(false, 2, payMsg);
            return;
        }

        switch (payCode) {
            case 0:
                // A reload runs when the result asks for one, or when network checks are on and
                // PayStateManager already holds pending entries.
                boolean shouldReport = hasDebt || (PayConfig.isNetworkCheckEnabled() && PayStateManager.hasPending());
                notifyResult(shouldReport, 0, payMsg);
                break;
            case 11:
                // retryCount is incremented first, so calls 1 to 4 re-poll and the fifth code 11
                // reports 2, giving at most five requests.
                if (retryCount < 5) {
                    PayStatusRequest task = new PayStatusRequest(context, this);
                    task.execute(orderId, channel);
                    break;
                }
                notifyResult(false, 2, payMsg);
                break;
            case 22:
                notifyResult(hasDebt, 2, payMsg);
                break;
            default:
                notifyResult(hasDebt, 1, payMsg);
                break;
        }
    }
}
