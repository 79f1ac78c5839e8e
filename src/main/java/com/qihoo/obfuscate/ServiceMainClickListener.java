/*
 * Hides the CServiceMainLayout's attachment on any click through its static hideAttachment call;
 * the clicked view itself is not used.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.support.cservice.CServiceMainLayout;

public final class ServiceMainClickListener implements View.OnClickListener {
    final CServiceMainLayout layout;

    public ServiceMainClickListener(CServiceMainLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        CServiceMainLayout.hideAttachment(layout);
    }
}
