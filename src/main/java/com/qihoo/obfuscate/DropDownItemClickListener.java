/*
 * Click listener that hands the item of its DropDownItemView to that view's selection listener.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.DropDownItemView;

public final class DropDownItemClickListener implements
        android.view.View.OnClickListener {

    public DropDownItemClickListener(DropDownItemView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The listener is optional; without one, the click does nothing.
        if (DropDownItemView.getListener(view) != null) {
            DropDownItemView.getListener(view).onItemSelected(
                    DropDownItemView.getItem(view));
        }
    }

    final DropDownItemView view;
}
