/*
 * Tells an AutoLoadListView's load listener to stop loading, or to start when the list is
 * inverted, which is the reverse of LoadMoreRunnable. Nothing happens when no listener is set.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.AutoLoadListView;

public final class ResetLoadRunnable implements Runnable {
    final AutoLoadListView listView;

    public ResetLoadRunnable(AutoLoadListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        if (AutoLoadListView.getLoadListener(listView) != null) {
            if (AutoLoadListView.isInversion(listView)) {
                AutoLoadListView.getLoadListener(listView).startLoading();
            } else {
                AutoLoadListView.getLoadListener(listView).stopLoading();
            }
        }
    }
}
