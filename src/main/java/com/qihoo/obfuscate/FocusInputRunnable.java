/*
 * Moves focus to the MessageFlow's input box; as a Runnable it can be posted to run later on the
 * UI thread.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.MessageFlow;

public final class FocusInputRunnable implements Runnable {
    final MessageFlow flow;

    public FocusInputRunnable(MessageFlow messageFlow) {
        flow = messageFlow;
    }

    @Override
    public final void run() {
        MessageFlow.getInputBox(flow).requestFocus();
    }
}
