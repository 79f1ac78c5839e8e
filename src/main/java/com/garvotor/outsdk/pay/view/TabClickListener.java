package com.garvotor.outsdk.pay.view;

import android.view.View;
import android.widget.TextView;

/**
 * A tab of the pay records ("all", "succ", "fail"): it becomes the filter and the list reloads.
 * (The register screen's tab listener in com.qihoo.obfuscate has the same name.)
 */
final class TabClickListener implements View.OnClickListener {

    final PayRecordView view;

    TabClickListener(PayRecordView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View tab) {
        // Only TextView tabs may take this listener; any other view fails the cast.
        this.view.selectTab((TextView) tab);
    }
}
