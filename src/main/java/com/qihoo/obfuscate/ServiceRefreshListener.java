/*
 * Turns a refresh request into an empty message with code 4098 on the layout's handler, so the
 * work runs later on that handler's thread.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.CServiceMainLayout;

public final class ServiceRefreshListener implements RefreshListener {
    final CServiceMainLayout layout;

    public ServiceRefreshListener(CServiceMainLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onRefresh() {
        CServiceMainLayout.getHandler(layout).sendEmptyMessage(4098);
    }
}
