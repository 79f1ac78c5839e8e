/*
 * Switches the password box between visible and masked text according to the clicked check box's
 * checked state. The text class is kept and only the password variation flag changes. When the
 * box's text is spannable, the cursor is then moved to the end and the name clear icon is hidden.
 */
package com.qihoo.obfuscate;

import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;
import com.qihoo.gamecenter.sdk.login.plugin.register.view.CustomCheckBox;

public final class PasswordVisibilityClickListener implements View.OnClickListener {

    final RegisterName registerName;

    public PasswordVisibilityClickListener(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void onClick(View v) {
        // The listener must be attached to a CustomCheckBox, since any other view fails this cast.
        CustomCheckBox mCheckBox = (CustomCheckBox) v;
        Logger.debug("RegisterName",
                "Show Password -> " + mCheckBox.isChecked());
        RegisterName.getPasswordEdit(registerName)
                .setInputType(
                        InputType.TYPE_CLASS_TEXT
                                | (mCheckBox.isChecked() ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                        : InputType.TYPE_TEXT_VARIATION_PASSWORD));

        CharSequence text = RegisterName.getPasswordEdit(registerName).getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());

            RegisterName.getNameClearView(registerName).setVisibility(View.GONE);
        }
    }

}
