package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/**
 * One tick of the SMS box's countdown: the seconds left on the send button, again in a second;
 * at 0 the countdown ends (startCountdown, with the resend hint when flag is set).
 */
public final class CountdownUpdateTask implements Runnable {

    final PaySMSVerifyBox box;
    final boolean flag;

    public CountdownUpdateTask(PaySMSVerifyBox box, boolean flag) {
        this.box = box;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Time left is kept per session key outside the box; this task does not count it down
        // itself.
        long left = PayStatistics.getRemainingTime(PaySMSVerifyBox.getSessionKey(box));
        if (left > 0L) {
            PaySMSVerifyBox.getSendButton(box).setEnabled(false);
            // left is a long and fills the string's one number placeholder, e.g. 42 seconds shows
            // 42.
            PaySMSVerifyBox.getSendButton(box).setText(
                    String.format(StringResolver.getString(UiStringKey.after_x_sec_get_new_sms_code), left));
            // The box records this task as its countdown and runs it again after 1000 ms.
            box.postDelayed(PaySMSVerifyBox.setCountdownTask(box, this), 1000L);
        } else {
            // At zero startCountdown takes over, with flag passed on unchanged.
            box.startCountdown(flag);
        }
    }
}
