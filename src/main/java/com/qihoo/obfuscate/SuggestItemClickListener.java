/*
 * Copies the chosen suggestion, read from the panel's adapter by row position, into the panel's
 * title view, then hides the panel.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.AdapterView;

import com.garvotor.outsdk.component.SuggestView;

/**
 * A chosen suggestion becomes the title view's text, and the panel hides.
 */
public final class SuggestItemClickListener implements AdapterView.OnItemClickListener {

    final SuggestView view;

    public SuggestItemClickListener(SuggestView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        // The position indexes the panel's adapter, so its rows must match the adapter's items one
        // to one.
        SuggestView.getTitleView(view).setText(SuggestView.getAdapter(view).getItemAt(position));
        view.setVisibility(View.GONE);
    }
}
