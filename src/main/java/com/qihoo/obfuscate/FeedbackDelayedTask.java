package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.FeedBackLayout;

/**
 * Posted when the feedback page shows: puts the focus in the description box.
 */
public final class FeedbackDelayedTask implements Runnable {
    final FeedBackLayout layout;

    public FeedbackDelayedTask(FeedBackLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        // Only focus moves; the keyboard is not opened here.
        FeedBackLayout.getProblemInput(layout).requestFocus();
    }
}
