/*
 * Forwards a pair of strings, unchanged and in the same order, to CServiceMainLayout.sendFeedback
 * for the layout it was built with.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.CServiceMainLayout;

public final class ServiceResultListener implements StringPairCallback {
    final CServiceMainLayout layout;

    public ServiceResultListener(CServiceMainLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onResult(String first, String second) {
        CServiceMainLayout.sendFeedback(layout, first, second);
    }
}
