package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/**
 * The SMS code changed: the clear icon shows while there is text, and the listener hears 65287
 * with whether the code is complete.
 */
public final class VerifyTextWatcher implements TextWatcher {

    final PaySMSVerifyBox box;

    public VerifyTextWatcher(PaySMSVerifyBox box) {
        this.box = box;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, clearing included; empty text hides the clear icon.
        PaySMSVerifyBox.getClearButton(box).setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        // The listener is optional; without one only the icon updates.
        if (PaySMSVerifyBox.getVerifyListener(box) != null) {
            // Completeness is passed boxed as the single vararg.
            PaySMSVerifyBox.getVerifyListener(box).onAction(65287, PaySMSVerifyBox.getInputView(box), box.isVerifyComplete());
        }
    }
}
