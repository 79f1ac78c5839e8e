/*
 * Shows the given message as a short toast using the MessageFlow's activity; a Toast needs a
 * Looper thread, so run this on the UI thread.
 */
package com.qihoo.obfuscate;

import android.widget.Toast;

import com.garvotor.outsdk.support.cservice.MessageFlow;

public final class ToastRunnable implements Runnable {
    final MessageFlow flow;
    final String message;

    public ToastRunnable(MessageFlow messageFlow, String msg) {
        flow = messageFlow;
        message = msg;
    }

    @Override
    public final void run() {
        Toast.makeText(MessageFlow.getActivity(flow), message, 0).show();
    }
}
