package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.component.SuggestView;

/**
 * Takes clicks on the suggestion panel's own background, so they don't reach the views beneath.
 */
public final class SuggestClickListener implements View.OnClickListener {

    final SuggestView view;

    public SuggestClickListener(SuggestView view) {
        this.view = view;
    }

    /**
     * Does nothing, but having a click listener makes the panel take the click.
     */
    @Override
    public void onClick(View v) {
    }
}
