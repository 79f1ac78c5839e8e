/*
 * Switches a LoadButton to its loading look when clicked and reports "load_btn_to_load" to the
 * button's listener, if one is set.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.support.cservice.LoadButton;

public final class LoadStartClickListener implements View.OnClickListener {
    final LoadButton button;

    public LoadStartClickListener(LoadButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        button.bringChildToFront(LoadButton.getProgressBar(button));
        // INVISIBLE, unlike GONE, keeps the clicked view's space in the layout.
        view.setVisibility(View.INVISIBLE);
        LoadButton.getProgressBar(button).startSpinning();
        if (LoadButton.getClickListener(button) != null) {
            LoadButton.getClickListener(button).onStateChanged("load_btn_to_load");
        }
    }
}
