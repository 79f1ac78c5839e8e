package com.qihoo.obfuscate;

/**
 * Lays the pay screen out again once the pay button has been shown or hidden.
 */
public final class FloatBarRunnable implements Runnable {

    final ScrollVisibilityListener listener;

    public FloatBarRunnable(ScrollVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // This only requests a layout pass; it happens later, not at once.
        this.listener.container.requestLayout();
    }
}
