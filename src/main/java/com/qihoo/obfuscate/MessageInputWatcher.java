/*
 * Keeps the MessageFlow send button in step with its input box: after each edit the button is
 * enabled only when the text has non-whitespace characters.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.garvotor.outsdk.support.cservice.MessageFlow;

public final class MessageInputWatcher implements TextWatcher {
    final MessageFlow flow;

    public MessageInputWatcher(MessageFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        boolean enabled = true;
        String strQuestion = MessageFlow.getInputBox(flow).getText().toString();
        if (!TextUtils.isEmpty(strQuestion)) {
            String strTrim = strQuestion.trim();
            strQuestion = strTrim;
            if (TextUtils.isEmpty(strTrim)) {
                // Whitespace-only text is wiped from the box, while text such as " hi " keeps its
                // spaces because only the trimmed copy decides the button state.
                MessageFlow.getInputBox(flow).setText("");
            }
        }
        Button btnSend = MessageFlow.getSendButton(flow);
        if (TextUtils.isEmpty(strQuestion)) {
            enabled = false;
        }
        btnSend.setEnabled(enabled);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
