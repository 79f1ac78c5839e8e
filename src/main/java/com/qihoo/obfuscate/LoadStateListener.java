/*
 * Starts the list's loading when a load button reports "load_btn_to_load". Any other state,
 * including "load_btn_to_stop", leaves it unchanged, and so does a missing load listener.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.AutoLoadListView;

public final class LoadStateListener implements LoadStateCallback {
    final AutoLoadListView listView;

    public LoadStateListener(AutoLoadListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onStateChanged(String state) {
        if ("load_btn_to_load".equals(state) && AutoLoadListView.getLoadListener(listView) != null) {
            AutoLoadListView.getLoadListener(listView).startLoading();
        }
    }
}
