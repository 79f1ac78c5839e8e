/*
 * Length-checks the password field like the name watcher, using message 101 and an accepted range
 * of 6 to 19 characters. onTextChanged posts the text to the form's handler and toggles the clear
 * icon. afterTextChanged withdraws that message for an empty or accepted length. For non-empty
 * text, it then replaces the text with the result of RegisterUtils.truncateAtNonAscii when that
 * result is non-null, and moves the cursor to the end.
 */
package com.qihoo.obfuscate;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

public final class PasswordTextWatcher implements TextWatcher {

    final RegisterName registerName;

    public PasswordTextWatcher(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void afterTextChanged(Editable e) {

        if (TextUtils.isEmpty(e)
                || (e.length() < 20 && e.length() >= 6)) {

            RegisterName.getHandler(registerName).removeMessages(101);
            RegisterName.hideErrorTip(registerName);
        }

        if (!TextUtils.isEmpty(e)) {
            Editable newEditable = RegisterUtils.truncateAtNonAscii(e);
            if (newEditable != null) {
                // setText on the watched box fires this watcher's callbacks again with the
                // replaced text.
                RegisterName.getPasswordEdit(registerName).setText(newEditable);
                RegisterName.getPasswordEdit(registerName).setSelection(newEditable.length());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        RegisterName.getHandler(registerName).removeMessages(101);

        if (!TextUtils.isEmpty(s)) {
            Message msg = RegisterName.getHandler(registerName).obtainMessage(101, s);
            RegisterName.getHandler(registerName).sendMessage(msg);
            RegisterName.getPasswordClearView(registerName).setVisibility(View.VISIBLE);
        } else {
            RegisterName.getPasswordClearView(registerName).setVisibility(View.GONE);
        }
    }

}
