/*
 * Keeps the nickname dialog in step with the field's text. After a change that leaves the text
 * non-empty, the error tip is cleared. The clear button is shown only while the text is non-empty
 * and the field has focus, and hidden as soon as the text becomes empty. beforeTextChanged does
 * nothing.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ModifyNickDialog;

public final class ModifyNickTextWatcher implements TextWatcher {
    final ModifyNickDialog dialog;
    
    public ModifyNickTextWatcher(ModifyNickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable str) {
        if (!TextUtils.isEmpty(str)) {
            ModifyNickDialog.clearErrorTip(dialog);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            if (ModifyNickDialog.getNickEdit(dialog).isFocused()) {
                ModifyNickDialog.getClearButton(dialog).setVisibility(View.VISIBLE);
            }
        } else {
            ModifyNickDialog.getClearButton(dialog).setVisibility(View.GONE);
        }
    }
}
