/*
 * On gaining focus, sets the window's soft input mode, shows the keyboard for the name box, and
 * records that the password field is not focused. It also clears the error tip and hides the clear
 * icon when the name is empty. On losing focus it hands off to the form's onFocusLost.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

public final class NameFocusListener implements View.OnFocusChangeListener {

    final RegisterName registerName;

    public NameFocusListener(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            RegisterName.getActivity(registerName).getWindow().setSoftInputMode(
                    0x00000004);
            DisplayUtils.showKeyboard(RegisterName.getActivity(registerName),
                    RegisterName.getNameEdit(registerName));

            // A tip left from an earlier check is cleared only when the name is empty; with text
            // present it stays visible.
            if (TextUtils.isEmpty(String.valueOf(RegisterName.getNameEdit(registerName).getText()))) {
                RegisterName.hideErrorTip(registerName);
            }

            RegisterName.setPasswordFocused(registerName, false);

            if (TextUtils
                    .isEmpty(RegisterName.getNameEdit(registerName).getText().toString())) {
                RegisterName.getNameClearView(registerName).setVisibility(View.GONE);
            }
        } else {
            RegisterName.onFocusLost(registerName);
        }
    }

}
