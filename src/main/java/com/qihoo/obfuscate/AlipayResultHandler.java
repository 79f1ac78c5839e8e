/*
 * Receives the Alipay result string on the handler kept in PayHost and turns it into a pay result
 * for the host's callback. Message 1 carries the raw result text, and resultStatus, out_trade_no
 * and success are cut out of it by searching for marker text. Success is reported only for status
 * 9000 with success "true"; any other outcome is reported as a failure with the order id.
 * Afterwards a success or failure stat event is logged.
 */
package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Message;

import com.qihoo.stat.QHStatDo;

final class AlipayResultHandler extends Handler {

    final PayHost host;

    AlipayResultHandler(PayHost host) {
        this.host = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Only what == 1 is handled; other messages are ignored.
            case 1:
                String ret1 = (String) msg.obj;
                DebugLog.debug();
                boolean ret = false;
                String orderId = null;
                // Serves first as the search marker and then, once found, as the extracted success
                // value; if the marker is absent it keeps the marker text, which never equals
                // "true".
                String userUuid = "success=\"";

                try {
                    String prefix = "resultStatus={";
                    String resultStatus = "";
                    String tmpOrderId = "out_trade_no=\"";
                    int startIndexResultStatus = ret1.indexOf(prefix);
                    if (startIndexResultStatus >= 0) {
                        startIndexResultStatus += prefix.length();
                        // If a marker is found but its closing text is missing, indexOf returns -1
                        // and substring throws, which lands in the catch and is reported as a
                        // failure.
                        int endIndexResultStatus = ret1.indexOf("};", startIndexResultStatus);
                        resultStatus = ret1.substring(startIndexResultStatus, endIndexResultStatus);
                    }
                    int startIndexTradeNo = ret1.indexOf(tmpOrderId);
                    if (startIndexTradeNo >= 0) {
                        startIndexTradeNo += tmpOrderId.length();
                        int endIndexTradeNo = ret1.indexOf("\"", startIndexTradeNo);
                        orderId = ret1.substring(startIndexTradeNo, endIndexTradeNo);
                    }

                    int startIndexSuccess = ret1.indexOf(userUuid);
                    if (startIndexSuccess >= 0) {
                        startIndexSuccess += userUuid.length();
                        int endIndexSuccess = ret1.indexOf("\"", startIndexSuccess);
                        // Example: a result containing success="true" leaves userUuid as true.
                        userUuid = ret1.substring(startIndexSuccess, endIndexSuccess);
                    }
                    if (resultStatus.equals("9000") && userUuid.equalsIgnoreCase("true")) {
                        ret = true;
                    } else {
                        // Status 8000 (still being processed) stores the order as an ongoing zfb
                        // order, so the outcome can be checked later.
                        if (resultStatus.equals("8000")) {
                            // orderId is null here when out_trade_no was not present in the
                            // result.
                            OngoingOrderStore.writeOngoingOrder(host.activity, "zfb", orderId);
                        }
                        ret = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = false;
                    // Clearing orderId means the failure callback and the stat event carry no
                    // trade number.
                    orderId = null;
                }
                DebugLog.debug();
                DebugLog.debug();
                if (host.listener != null) {
                    PayResultListener listener = host.listener;
                    Boolean.valueOf(ret);
                }
                if (host.payCallback != null) {
                    if (ret) {
                        host.payCallback.onPayResult(PayOrder.SUCCESS, orderId, "支付成功");
                    } else {
                        host.payCallback.onPayResult(PayOrder.FAILURE, orderId, StringResolver.getString(UiStringKey.retry_for_recharge_order));
                    }
                }

                if (ret) {
                    QHStatDo.event("360PaySdk_Offline_alipay_success", PayStartTracker.getPayStats(host.activity));
                } else {
                    QHStatDo.event("360PaySdk_Offline_alipay_fail", PayStartTracker.buildReasonParams("tradeNo:" + orderId));
                }
                break;
        }
    }
}
