package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

import org.json.JSONObject;

/**
 * The SMS code request's answer: on success the box's countdown starts with the server's interval
 * and tips (and the listener hears the tips, 65297); otherwise the error shows in red and the
 * send button is enabled again.
 */
public final class SmsCodeCallback implements ResultCallback {

    final PaySMSVerifyBox box;

    public SmsCodeCallback(PaySMSVerifyBox box) {
        this.box = box;
    }

    @Override
    public void onComplete(int errorCode, String errorMsg, Object userInfo) {
        JSONObject content = (JSONObject) userInfo;
        // Success needs both a transport code of 0 and a reply error_code of 0. A missing
        // error_code reads as -1, which counts as failure.
        if (errorCode == 0 && content != null && content.optInt("error_code", -1) == 0) {
            String tips = content.optString("tips");
            // The interval defaults to 60 seconds when the reply has none. Storing it under the
            // session key lets a reopened box resume the countdown.
            PayStatistics.setCountdown(PaySMSVerifyBox.getSessionKey(box), content.optLong("interval", 60L), tips);
            box.setVerifyTips(tips);
            PaySMSVerifyBox.postRefresh(box, true);
            if (PaySMSVerifyBox.getVerifyListener(box) != null) {
                PayStatistics message = new PayStatistics();
                message.prepare();
                message.setMessage(tips);
                PaySMSVerifyBox.getVerifyListener(box).onAction(65297, null, message);
            }
        } else {
            // A non-empty error_msg from the server wins over the transport message.
            String message = content != null && !TextUtils.isEmpty(content.optString("error_msg"))
                    ? content.optString("error_msg") : errorMsg;
            box.setVerifyTips(message, 0xffff5d4a);
            box.startCountdown(false);
        }
    }
}
