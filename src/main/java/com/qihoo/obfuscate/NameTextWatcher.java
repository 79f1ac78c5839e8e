/*
 * Length-checks the name field through the form's handler. Each text change removes any pending
 * message 100 and, for non-empty text, posts a new one carrying the text; the clear icon is shown
 * or hidden to match. afterTextChanged then withdraws that message and hides the tip when the text
 * is empty or within 2 to 100 characters.
 */
package com.qihoo.obfuscate;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

public final class NameTextWatcher implements TextWatcher {

    final RegisterName registerName;

    public NameTextWatcher(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void afterTextChanged(Editable e) {
        // onTextChanged has already queued message 100 for this edit, so removing it here means
        // only lengths outside 2..100 reach the handler. For example, 1 character keeps the
        // message and produces the too-short tip.
        if (TextUtils.isEmpty(e)
                || (e.length() <= 100 && e.length() >= 2)) {
            RegisterName.getHandler(registerName).removeMessages(100);
            RegisterName.hideErrorTip(registerName);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        RegisterName.getHandler(registerName).removeMessages(100);
        if (!TextUtils.isEmpty(s)) {
            Message msg = RegisterName.getHandler(registerName).obtainMessage(100, s);
            RegisterName.getHandler(registerName).sendMessage(msg);
            RegisterName.getNameClearView(registerName).setVisibility(View.VISIBLE);
        } else {
            RegisterName.getNameClearView(registerName).setVisibility(View.GONE);
        }
    }

}
