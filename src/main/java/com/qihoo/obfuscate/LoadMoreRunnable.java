/*
 * Tells an AutoLoadListView's load listener to start loading, or to stop when the list is
 * inverted. It does nothing if no listener is set, and ResetLoadRunnable makes the opposite call.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.AutoLoadListView;

public final class LoadMoreRunnable implements Runnable {
    final AutoLoadListView listView;

    public LoadMoreRunnable(AutoLoadListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        if (AutoLoadListView.getLoadListener(listView) != null) {
            if (AutoLoadListView.isInversion(listView)) {
                AutoLoadListView.getLoadListener(listView).stopLoading();
            } else {
                AutoLoadListView.getLoadListener(listView).startLoading();
            }
        }
    }
}
