/*
 * Starts a reply search through MessageFlow.searchReplies on every click, whichever view was
 * clicked.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.support.cservice.MessageFlow;

public final class SendClickListener implements View.OnClickListener {
    final MessageFlow flow;

    public SendClickListener(MessageFlow messageFlow) {
        flow = messageFlow;
    }

    @Override
    public final void onClick(View view) {
        MessageFlow.searchReplies(flow);
    }
}
