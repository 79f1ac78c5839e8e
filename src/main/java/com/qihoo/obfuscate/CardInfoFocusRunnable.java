/*
 * Walks the form's inputs in the SparseArray's ascending key order and gives focus to the first
 * one that is shown and empty; when none qualifies, focus stays where it was.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.EditText;

import com.garvotor.outsdk.pay.component.PayCardInfoInputor;

/** Focuses the prepaid card form's first empty field. */
public final class CardInfoFocusRunnable implements Runnable {

    final PayCardInfoInputor inputor;

    public CardInfoFocusRunnable(PayCardInfoInputor inputor) {
        this.inputor = inputor;
    }

    @Override
    public void run() {
        SparseArray inputs = PayCardInfoInputor.getInputs(inputor);
        for (int i = 0; i < inputs.size(); i++) {
            EditText field = (EditText) inputs.valueAt(i);
            // A hidden field is skipped even when it is empty, so focus never lands on a field the
            // user cannot see.
            if (field.isShown() && TextUtils.isEmpty(field.getText())) {
                field.requestFocus();
                return;
            }
        }
    }
}
