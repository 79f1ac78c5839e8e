/*
 * Selects the last row of the message list when run; with an empty adapter, the selected index is
 * -1.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.MessageFlow;

final class ScrollToBottomRunnable implements Runnable {
    final MessageLoadTask task;

    ScrollToBottomRunnable(MessageLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        int last = MessageFlow.getAdapter(task.flow).getCount() - 1;
        MessageFlow.getListView(task.flow).setSelection(last);
    }
}
