/*
 * Returns a LoadButton to its label look when clicked: the label is brought to the front and
 * shown, the spinner is stopped, and "load_btn_to_stop" is reported to the listener if one is set.
 * Unlike the start listener, it does not hide the clicked view.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.support.cservice.LoadButton;

public final class LoadStopClickListener implements View.OnClickListener {
    final LoadButton button;

    public LoadStopClickListener(LoadButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        button.bringChildToFront(LoadButton.getLabelView(button));
        LoadButton.getProgressBar(button).stopSpinning();
        LoadButton.getLabelView(button).setVisibility(View.VISIBLE);
        if (LoadButton.getClickListener(button) != null) {
            LoadButton.getClickListener(button).onStateChanged("load_btn_to_stop");
        }
    }
}
