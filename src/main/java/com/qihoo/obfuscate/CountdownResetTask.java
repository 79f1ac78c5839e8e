package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/**
 * Ends the SMS box's countdown: the send button is enabled again; with flag set the tips say a
 * new code can be requested.
 */
public final class CountdownResetTask implements Runnable {

    final PaySMSVerifyBox box;
    final boolean flag;

    public CountdownResetTask(PaySMSVerifyBox box, boolean flag) {
        this.box = box;
        this.flag = flag;
    }

    @Override
    public void run() {
        // The button is re-enabled whatever flag is; flag only adds the resend hint.
        PaySMSVerifyBox.getSendButton(box).setEnabled(true);
        PaySMSVerifyBox.getSendButton(box).setText("\u83B7\u53D6\u77ED\u4FE1");
        if (flag) {
            PaySMSVerifyBox.showResendHint(box);
        }
    }
}
