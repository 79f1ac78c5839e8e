/*
 * Handles the JSON reply to an Alipay order request and either launches payment or reports failure
 * through the host's callback. A reply with error_code 0, code "success" and non-empty paydata
 * hands paydata to an AlixServiceConnection together with the host's handler and activity, so the
 * later payment outcome arrives on that handler. Each failure branch logs a failure stat event
 * with reason text before calling the callback.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.qihoo.stat.QHStatDo;

import org.json.JSONObject;

public final class AlipayResultCallback extends JsonResponseHandler {

    /**
     * Supplies the handler, activity and callback; payCallback is dereferenced on every branch, so
     * it must be set before a reply arrives.
     */
    final PayHost host;

    public AlipayResultCallback(PayHost host) {
        this.host = host;
    }

    @Override
    public final void onResponse(int code, String msg, JSONObject obj) {
        // A nonzero code, or a reply that could not be read (no content), means a local or network
        // error, reported as LOCERROR with msg.
        if (code == 0 && obj != null) {
            int errno = obj.optInt("error_code");
            String error = obj.optString("error");
            if (errno == 0) {
                String status = obj.optString("code");
                String paydata = obj.optString("paydata");
                if ("success".equals(status) && !TextUtils.isEmpty(paydata)) {
                    AlixServiceConnection vsc = new AlixServiceConnection();
                    // When pay returns false, the callback gets onPayLaunched(false) with the
                    // pay_on_going message rather than a failure result.
                    if (vsc.pay(paydata, host.handler, host.activity))
                        host.payCallback.onPayLaunched(true, "");
                    else {
                        host.payCallback.onPayLaunched(false, StringResolver.getString(UiStringKey.pay_on_going));
                    }
                } else {
                    QHStatDo.event("360PaySdk_Offline_alipay_fail", PayStartTracker.buildReasonParams(errno + ":" + error));
                    host.payCallback.onPayResult(PayOrder.ORDER_FAILURE, "", StringResolver.getString(UiStringKey.order_num_achieve_fail));
                }
            } else {
                QHStatDo.event("360PaySdk_Offline_alipay_fail", PayStartTracker.buildReasonParams(errno + ":" + error));
                // Only for these two error codes is the server's own error text shown; for
                // example, errno 500 shows the generic order_num_achieve_fail string instead.
                if (errno == 400 || errno == 4009909) {
                    host.payCallback.onPayResult(PayOrder.ORDER_FAILURE, "", obj.optString("error"));
                } else {
                    host.payCallback.onPayResult(PayOrder.ORDER_FAILURE, "", StringResolver.getString(UiStringKey.order_num_achieve_fail));
                }
            }
        } else {
            QHStatDo.event("360PaySdk_Offline_alipay_fail", PayStartTracker.buildReasonParams(msg));
            host.payCallback.onPayResult(PayOrder.LOCERROR, "", msg);
        }
    }
}
