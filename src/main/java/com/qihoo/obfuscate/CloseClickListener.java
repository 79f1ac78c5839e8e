/*
 * Click handler that asks the NotOpenView's reload listener, if one is set, to reload, and then
 * hides the view by setting it GONE.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.utils.web.view.NotOpenView;

public final class CloseClickListener implements View.OnClickListener {
    final NotOpenView view;

    private CloseClickListener(NotOpenView notOpenView) {
        this.view = notOpenView;
    }

    public CloseClickListener(NotOpenView notOpenView, byte unused) {
        this(notOpenView);
    }

    @Override
    public final void onClick(View v) {
        // With no listener the reload is skipped, but the view is still hidden.
        if (NotOpenView.getRefreshListener(view) != null)
            NotOpenView.getRefreshListener(view).reload();
        view.setVisibility(View.GONE);
    }

}
