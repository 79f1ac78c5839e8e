/*
 * Closes the MessageFlow panel through the static dismissPanel call once a message load reports
 * success.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.MessageFlow;

public final class MessageLoadCallback implements SendCallback {
    final MessageFlow flow;

    public MessageLoadCallback(MessageFlow messageFlow) {
        flow = messageFlow;
    }

    @Override
    public final void onSuccess() {
        MessageFlow.dismissPanel();
    }
}
