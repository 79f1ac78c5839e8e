/*
 * Focus listener for gaining and losing focus. On gaining focus it starts an asynchronous check of
 * the current name, passing the app key from the activity intent, and marks the password field as
 * focused. On losing focus it hands off to the form's onFocusLost.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

public final class NameFocusCheckListener implements View.OnFocusChangeListener {

    final RegisterName registerName;

    public NameFocusCheckListener(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {

            String name = String.valueOf(RegisterName.getNameEdit(registerName).getText());
            RegisterName.asyncCheckName(registerName, name,
                    IntentHelper.getAppKey(RegisterName.getActivity(registerName).getIntent()));
            RegisterName.setPasswordFocused(registerName, true);

            // With an empty password box the clear icon is hidden, since there is nothing to
            // clear.
            if (TextUtils.isEmpty(RegisterName.getPasswordEdit(registerName).getText().toString())) {
                RegisterName.getPasswordClearView(registerName).setVisibility(View.GONE);
            }
        } else {
            RegisterName.onFocusLost(registerName);
        }
    }

}
