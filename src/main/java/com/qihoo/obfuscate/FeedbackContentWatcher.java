/*
 * Watches text edits for a FeedBackLayout and checks its contact input after each change. Contact
 * text that is only whitespace is cleared from the field. Any other value, including empty text,
 * sets the layout's stored contact text to an empty string. Only afterTextChanged does any work.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garvotor.outsdk.support.cservice.FeedBackLayout;

public final class FeedbackContentWatcher implements TextWatcher {
    final FeedBackLayout layout;

    public FeedbackContentWatcher(FeedBackLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String strContact = FeedBackLayout.getContactInput(layout).getText().toString();
        if (!TextUtils.isEmpty(strContact) && TextUtils.isEmpty(strContact.trim())) {
            FeedBackLayout.getContactInput(layout).setText("");
        } else {
            FeedBackLayout.setContactText(layout, "");
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
