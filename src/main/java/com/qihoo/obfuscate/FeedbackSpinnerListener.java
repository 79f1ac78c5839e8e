/*
 * Reacts to a contact-type choice in a FeedBackLayout by updating the contact input's hint, text
 * and input type.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.AdapterView;

import com.garvotor.outsdk.support.cservice.FeedBackLayout;

public final class FeedbackSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FeedBackLayout layout;

    public FeedbackSpinnerListener(FeedBackLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // The position indexes the hint array directly, so the spinner must not have more entries
        // than there are hints.
        FeedBackLayout.getContactInput(layout).setHint(FeedBackLayout.getContactHints(layout)[position]);
        // Returning to the type recorded as selected restores the saved contact text; any other
        // type starts with an empty field.
        if (position == FeedBackLayout.getSelectedTypeIndex(layout)) {
            FeedBackLayout.getContactInput(layout).setText(FeedBackLayout.getContactText(layout));
        } else {
            FeedBackLayout.getContactInput(layout).setText("");
        }
        // Position 4 gets input type 145, and every other position gets 146.
        int inputType = 146;
        if (position == 4) {
            inputType = 145;
        }
        FeedBackLayout.getContactInput(layout).setInputType(inputType);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
