/*
 * Keeps the feedback submit button in step with the problem input: after each edit the button is
 * enabled only when the input holds some non-whitespace text.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.garvotor.outsdk.support.cservice.FeedBackLayout;

public final class FeedbackInputWatcher implements TextWatcher {
    final FeedBackLayout layout;

    public FeedbackInputWatcher(FeedBackLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        boolean enabled = true;
        String strProblem = FeedBackLayout.getProblemInput(layout).getText().toString();
        if (!TextUtils.isEmpty(strProblem)) {
            String strTrim = strProblem.trim();
            strProblem = strTrim;
            if (TextUtils.isEmpty(strTrim)) {
                // Whitespace-only text is wiped from the field, while text such as " a " keeps its
                // spaces in the field because only the trimmed copy is tested.
                FeedBackLayout.getProblemInput(layout).setText("");
            }
        }
        Button btnSubmit = FeedBackLayout.getSubmitButton(layout);
        // After trimming, "   " becomes empty and disables the button.
        if (TextUtils.isEmpty(strProblem)) {
            enabled = false;
        }
        btnSubmit.setEnabled(enabled);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
