/*
 * Runs one tick of a send cooldown on a MessageFlow and reposts itself after 1000 ms until the
 * page counter reaches 5. At counter 0 it disables the send button and the input box. Each tick
 * labels the button with 5 minus the counter, so counter 0 shows "5s". At 5 the counter resets and
 * both controls are enabled again with the send label.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.MessageFlow;

public final class CountdownRunnable implements Runnable {
    final MessageFlow flow;

    public CountdownRunnable(MessageFlow messageFlow) {
        flow = messageFlow;
    }

    @Override
    public final void run() {
        if (MessageFlow.getPage(flow) >= 5) {
            MessageFlow.resetPage(flow);
            MessageFlow.getSendButton(flow).setText("发送");
            MessageFlow.getSendButton(flow).setEnabled(true);
            MessageFlow.getInputBox(flow).setEnabled(true);
            return;
        }
        if (MessageFlow.getPage(flow) == 0) {
            MessageFlow.getSendButton(flow).setEnabled(false);
            MessageFlow.getInputBox(flow).setEnabled(false);
        }
        MessageFlow.getSendButton(flow).setText((5 - MessageFlow.getPage(flow)) + "s");
        MessageFlow.increasePage(flow);
        MessageFlow.postCountdown(flow, 1000L);
    }
}
