/*
 * Click handler that clears the error tip of a ModifyNickDialog and then empties its nickname
 * field, both through the dialog's static accessors.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ModifyNickDialog;

public final class ModifyNickClearListener implements View.OnClickListener {
    final ModifyNickDialog dialog;
    
    public ModifyNickClearListener(ModifyNickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ModifyNickDialog.clearErrorTip(dialog);
        ModifyNickDialog.getNickEdit(dialog).setText("");
    }
}
